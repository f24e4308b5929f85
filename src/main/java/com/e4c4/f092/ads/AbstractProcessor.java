/*
 * Gives every processor its result, its source and access to two shared services. The showing
 * flags go through the AdStatusManager singleton, so all processors and screens see one state per
 * key. initAdSDK picks the ad SDK from the activity's pack channel and either forwards init to it
 * or fails the callback at once.
 */
package com.e4c4.f092.ads;

import O00o.O00o.AdOut;
import O00o.O00o.AdContent;

import android.app.Activity;
import android.util.Log;

import com.e4c4.f092.stub.AdSDK;
import com.e4c4.f092.stub.GameSDKFactory;
import com.e4c4.f092.utils.AdStatusManager;
import com.umeng.commonsdk.utils.Kits;

/**
 * Base of every processor: the result it came from, the source it shows, the shared "showing"
 * flags, and the init of the pack channel's ad SDK.
 */
public abstract class AbstractProcessor implements ADProcessor {
    protected AdOut adout;
    protected AdContent adContent;
    /**
     * Private, so subclasses that need the activity keep their own copy, as
     * AbstractFloatIconProcessor and AbstractRewardProcessor do.
     */
    private Activity activity;

    public AbstractProcessor(Activity activity, AdOut adout, AdContent adContent) {
        this.activity = activity;
        this.adout = adout;
        this.adContent = adContent;
    }

    /**
     * The flag belongs to the singleton, not this instance, so one processor's onAdShow is visible
     * to any other processor checking the same key.
     */
    protected boolean isAdShowing(String key) {
        return AdStatusManager.getInstance().isShowing(key);
    }

    protected void setAdShowing(String key, boolean showing) {
        AdStatusManager.getInstance().setShowing(key, showing);
    }

    /**
     * Inits the pack channel's ad SDK on this activity. A channel with no ad SDK in this code
     * answers onInitError.
     */
    protected void initAdSDK(String appid, String appKey, String secret, String mediaId, AdSDK.OnInitCallback callback) {
        // The lookup is redone on each call, so a channel is never cached here.
        AdSDK adSDK = GameSDKFactory.getInstance().getAdSDK(Kits.getPackChannel(activity));
        if (adSDK == null) {
            Log.e("AbstractProcessor", "no ad sdk for channel: " + Kits.getPackChannel(activity));
            // Called on the caller's thread before initAdSDK returns, so a subclass must be ready
            // to handle onInitError synchronously.
            callback.onInitError();
            return;
        }
        adSDK.init(activity, appid, appKey, secret, mediaId, callback);
    }
}
