/*
 * Runs the vivo float icon in steps: show applies the source's delay, showAd drops the request if
 * the activity is no longer in the foreground, then inits the channel's ad SDK, and loadAd builds
 * and loads the icon ad. The listener shows the icon when ready, sets the FLOAT_ICON flag on show
 * and clears it on close. Every step is logged through LogUtils with brand 2 and the same codeid,
 * so start, success, click, close and none events pair up.
 */
package com.e4c4.f092.ads.floatad;

import O00o.O00o.AdOut;
import O00o.O00o.AdContent;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.e4c4.f092.Jason;
import com.e4c4.f092.games.VivoAdSDK;
import com.e4c4.f092.stub.AdSDK;
import com.e4c4.f092.utils.LogUtils;
import com.umeng.commonsdk.utils.Kits;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

/**
 * Float icon backed by UnifiedVivoFloatIconAd, shown over the activity once it is ready. A failure
 * is only logged: the float-icon chain takes one source.
 */
public class VivoFloatIconProcessor extends AbstractFloatIconProcessor {
    /**
     * Assigned in loadAd before loadAd is called on it, so onAdReady can rely on it being set.
     */
    private UnifiedVivoFloatIconAd floatIconAd;
    /**
     * Set in loadAd; the listener's log calls read it later, so every event carries the code ID
     * that was actually loaded.
     */
    private String codeid;

    public VivoFloatIconProcessor(int type, Context context, Activity activity, Handler handler, AdOut adout, AdContent adContent, int oriention) {
        super(type, context, activity, handler, adout, adContent, oriention);
    }

    /**
     * A field initializer, built after the super constructor returns and before any show, so it is
     * always ready when loadAd passes it.
     */
    private UnifiedVivoFloatIconAdListener floatIconListener = new UnifiedVivoFloatIconAdListener() {
        @Override
        public void onAdReady() {
            Log.e(TAG, "float icon onAdReady");
            // Shown over the processor's own activity, which showAd had checked was in the
            // foreground.
            floatIconAd.showAd(activity);
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Log.e(TAG, "float icon onAdFailed reason:" + vivoAdError.getMsg());
            // "10007" is the same no-ad label the splash screen uses when a network returns no ad.
            LogUtils.adNone(activity, VivoAdSDK.APPID, codeid, 2, 20, "10007", "msg:" + vivoAdError.getMsg());
        }

        @Override
        public void onAdShow() {
            // Set while the icon is up, so the float-icon chain waits for it to close.
            setAdShowing("FLOAT_ICON", true);
            LogUtils.adSuccess(activity, VivoAdSDK.APPID, codeid, 2, 20, "");
        }

        @Override
        public void onAdClick() {
            LogUtils.adClick(activity, VivoAdSDK.APPID, codeid, 2, 20, "");
        }

        @Override
        public void onAdClose() {
            // Cleared on close so the shared state does not stay set after the icon is gone.
            setAdShowing("FLOAT_ICON", false);
            LogUtils.adClose(activity, VivoAdSDK.APPID, codeid, 2, 20, "");
        }
    };

    private void showAd() {
        // The delay may outlast the activity's time in front; the icon is shown only over the
        // activity that is still in the foreground.
        if (Jason.getInstance().getForegroundActivity() != activity) {
            Log.e("vivi", "处于后台，不处理");
            return;
        }
        // The app ID is passed both as appid and as mediaId; key and secret come from the manifest
        // through Kits.
        initAdSDK(adContent.getAppId(), Kits.getOpenAppKey(myContext), Kits.getOpenSecret(myContext), adContent.getAppId(), new AdSDK.OnInitCallback() {
            @Override
            public void onInitSuccess() {
                loadAd();
            }

            @Override
            public void onInitError() {
                // Only logged: no retry, no fallback source, and no flag is set.
                Log.e("vivi", "onInitError()");
            }
        });
    }

    private void loadAd() {
        // oriention 0 takes the horizontal code ID and any other value takes the vertical one.
        codeid = oriention == 0 ? adContent.getCodeIdHorizontal() : adContent.getCodeIdVertical();
        // AdParams is built from the code ID only, so the orientation choice above is the one
        // input that varies per screen.
        floatIconAd = new UnifiedVivoFloatIconAd(activity, new AdParams.Builder(codeid).build(), floatIconListener);
        floatIconAd.loadAd();
        // Logged after loadAd returns, so with a synchronous callback a ready or failed event
        // could be logged before this start.
        LogUtils.adStart(activity, VivoAdSDK.APPID, codeid, 2, 20, "");
    }

    @Override
    public void show() {
        // Milliseconds, since it goes straight to postDelayed; 2000 delays showAd by two seconds
        // on the handler's thread.
        long delay = adContent.getDelay();
        // Zero or a negative delay shows at once, on the thread that called show.
        if (delay > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAd();
                }
            }, delay);
        } else {
            showAd();
        }
    }
}
