/*
 * Base for interstitial processors that place an ad view over the activity through its
 * WindowManager. The constructor caches the activity's window manager, an "ads_config" private
 * SharedPreferences and an optional reward callback. Subclasses load and show the ad and implement
 * dismiss. When a subclass gives up on one ad, showNext tears that ad down, marks its AdContent
 * used and hands the next candidate from the same AdOut to a processor obtained from
 * ApplicationADManager, so failures chain from one ad source to the next.
 */
package com.e4c4.f092.ads.interstitial;

import O00o.O00o.AdOut;
import O00o.O00o.AdContent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.e4c4.f092.ApplicationADManager;
import com.e4c4.f092.ads.ADProcessor;
import com.e4c4.f092.ads.AbstractProcessor;
import com.e4c4.f092.ads.reward.RewardProcessor;
import com.umeng.commonsdk.utils.Kits;

import java.util.List;

public abstract class AbstractInterstitialProcessor extends AbstractProcessor {

    protected static String TAG = "VIVI-inter";

    /**
     * 系统界面上下文
     */
    protected Context myContext;

    /**
     * 当前界面上下文
     */
    protected Activity activity;

    protected Handler handler;

    /**
     * 广告自己的容器引用,用于关闭广告.
     */
    protected View view;

		protected SharedPreferences prefs;
		
    protected WindowManager wm;

    /**
     * Passed on to subclasses, which use it to pick the code id for the ad slot.
     */
    protected int oriention;
		
		protected int typeCode;
		
		/**
		 * May be null, and the six-argument constructor passes null. Subclasses call success when
		 * an ad is exposed, and call error instead of showNext when an ad fails.
		 */
		protected RewardProcessor.RewardCallback mRewardCallback;

    /**
     * GdtInterstitialProcessor and TTInterstitialProcessor assign this in loadInter, as soon as a
     * load starts.
     */
    public static AbstractInterstitialProcessor PROCESSOR; //无论哪一种实现,都只能拥有一个实例.
		
		public AbstractInterstitialProcessor(Context myContext, Activity activity,  Handler handler,
																				 AdOut adout, AdContent adContent, int oriention, RewardProcessor.RewardCallback rewardCallback) {
			super(activity, adout, adContent);

		    Log.e(TAG, "AbstractInterstitialProcessor(), activity: "+activity);
			
			this.myContext = myContext;
			this.activity = activity;
			this.handler = handler;
			this.oriention = oriention;
			// Overlays are added to and removed from this activity's window manager.
			this.wm = activity.getWindowManager();
			
			mRewardCallback = rewardCallback;
			
			prefs = activity.getSharedPreferences("ads_config", Context.MODE_PRIVATE);
    }
		
		public AbstractInterstitialProcessor(Context myContext, Activity activity,  Handler handler,
																				 AdOut adout, AdContent adContent, int oriention) {
			this(myContext, activity, handler, adout, adContent, oriention, null);
		}
		
    protected void showNext() {
        Log.e(TAG, "AbstractInterstitialProcessor-showNext()");
        // Clears the failed ad's view before another processor puts its own view up.
        dismiss();
		this.adContent.setUsed(true);
        List<AdContent> ads = adout.getAds();
        if (ads.size() == 0) {
            Log.e(TAG, "AbstractInterstitialProcessor-ads.size() == 0");
            return;
        }
        // On null the chain stops here with nothing shown.
        AdContent newAD = Kits.nextAdContent(adout, 3);
        if (newAD == null) {
            Log.e(TAG, "AbstractInterstitialProcessor-newAD == null");
            dismiss();
            return;
        }
        // The processor can be null, in which case nothing is shown. show is posted to handler,
        // which the subclasses' constructor docs describe as the main-thread handler.
        final ADProcessor processor = ApplicationADManager.getInterstitialProcessor(activity, handler, adout, newAD);
        if (processor != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
					processor.show();
                }
            });
        }
    }

    public abstract void dismiss();

}
