/*
 * Shows a native express ad from the com.qq.e SDK as a centred interstitial overlay. show waits
 * the content's delay. Then showInter refuses if the activity is not in the foreground or another
 * rewarded or interstitial ad is flagged as showing; otherwise it dismisses a showing banner and
 * initialises the SDK through DirectAdSdkManager. loadInter requests one ad that is 300 wide with
 * automatic height. The SDK then calls onADLoaded, which renders the first view, and
 * onRenderSuccess, which adds that view to the window. Every failure goes through fail, which
 * tears down, logs, and then either reports to the reward callback or moves on via showNext.
 */
package com.e4c4.f092.ads.interstitial;

import O00o.O00o.AdOut;
import O00o.O00o.AdContent;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.e4c4.f092.Jason;
import com.e4c4.f092.ads.banner.AbstractBannerProcessor;
import com.e4c4.f092.ads.direct.DirectAdSdkManager;
import com.e4c4.f092.ads.reward.RewardProcessor;
import com.e4c4.f092.utils.LogUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GdtInterstitialProcessor extends AbstractInterstitialProcessor
        implements NativeExpressAD.NativeExpressADListener {

    private NativeExpressAD nativeExpressAD;
    /**
     * First ad view from onADLoaded; dismiss destroys it and resets it to null.
     */
    private NativeExpressADView nativeExpressADView;
	
	/**
	 * Resolved in show and used by every log call, so a log made before show runs gets null ids.
	 */
	private String appid;
	private String codeid;

    /**
     * @param activity 原始的上下文, 用于计算隐藏时的下一个广告.
     * @param handler  用于主线程的调用.
     * @param adout    广告主体信息.
     */
    public GdtInterstitialProcessor(Context myContext, Activity activity, Handler handler,
                                    AdOut adout, AdContent adContent, int oriention) {
        super(myContext, activity, handler, adout, adContent, oriention);
    }
	
	public GdtInterstitialProcessor(Context myContext, Activity activity, Handler handler, AdOut adout, AdContent adContent, int oriention, RewardProcessor.RewardCallback rewardCallback) {
		super(myContext, activity, handler, adout, adContent, oriention, rewardCallback);
	}

    //完全销毁广告.
    @Override
    public void dismiss() {
        // Removes the overlay first, then destroys the SDK view. Any throwable from destroy is
        // printed and swallowed, so dismiss can run on any failure path.
        removeAdView();
        try {
            if ( nativeExpressADView != null) {
                nativeExpressADView.destroy();
                nativeExpressADView = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        //展示广告.
		appid = DirectAdSdkManager.appId(adContent);
        codeid = DirectAdSdkManager.codeId(adContent, oriention);
        long delay = adContent.getDelay();
        // The delay is in milliseconds, as postDelayed expects; zero or a negative value shows the
        // ad at once.
        if (delay > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInter();
                }
            }, delay);
        } else {
            showInter();
        }
    }
	
	private void showInter() {
		// When another activity has come to the front during the delay, the ad is failed rather
		// than postponed.
		if (Jason.getInstance().getForegroundActivity() != activity) {
			fail("10015", "not foreground");
			return;
		}
		// NT_INTER is in the list, so a second request made while this kind of overlay is up fails
		// too.
		if (isAdShowing("REWARDVIDEO")
            || isAdShowing("INTER_VIDEO")
            || isAdShowing("INTER")
				|| isAdShowing("NT_INTER")) {
            fail("10015", "another ad showing");
            return;
		}
		
		if (AbstractBannerProcessor.PROCESSOR != null && isAdShowing("BANNER")) {
			//stop banner only when new ad showing
			AbstractBannerProcessor.PROCESSOR.dismiss();
		}
        // The ad is requested only after SDK init succeeds; an init error is reported through fail
        // with the SDK's message.
        DirectAdSdkManager.initGDT(activity, appid, new DirectAdSdkManager.InitCallback() {
            @Override
            public void onSuccess() {
                loadInter();
            }

            @Override
            public void onError(String msg) {
                fail("10014", msg);
            }
        });
    }
	
	private void loadInter() {
        // Becomes the shared PROCESSOR as soon as loading starts, before any ad is known to exist.
        PROCESSOR = this;

        // ADSize.AUTO_HEIGHT leaves the height to the SDK, while the width is fixed at 300.
        ADSize adSize = new ADSize(300, ADSize.AUTO_HEIGHT);
        nativeExpressAD = new NativeExpressAD(activity, adSize, codeid, this);
        Log.e(TAG, "gdt inter load, appid:" + appid + ", codeid:" + codeid);
        LogUtils.adStart(activity, appid, codeid, 107, 3, "");
        // Requests a single ad; results arrive on this object's listener callbacks.
        nativeExpressAD.loadAD(1);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // Only the first view is used. Rendering is asynchronous and ends in onRenderSuccess or
        // onRenderFail.
        if (list != null && list.size() != 0) {
            nativeExpressADView = list.get(0);
            nativeExpressADView.render();
        } else {
            fail("10007", "empty");
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView view) {
			// Stored in the base field so removeAdView can take it off the window later.
			this.view = view;
			showView();
    }

    @Override
    public void onRenderFail(NativeExpressADView view) {
        fail("10014", "render fail");
    }

    @Override
    public void onNoAD(AdError adError) {
        fail("10007", "code:" + adError.getErrorCode() + ",msg:" + adError.getErrorMsg());
    }

    @Override
    public void onADExposure(NativeExpressADView view) {
        //广告曝光
		setAdShowing("NT_INTER", true);
        // Exposure sets the same showing flag as showView, and this is where a reward caller is
        // told of success.
        LogUtils.adSuccess(activity, appid, codeid, 107, 3, "");
		if (mRewardCallback != null) {
			mRewardCallback.success();
		}
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
        //广告点击
        LogUtils.adClick(activity, appid, codeid, 107, 3, "");
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
        //广告关闭
        dismiss();
        // A close from the SDK's own control only tears down and logs; no next ad is chained.
        LogUtils.adClose(activity, appid, codeid, 107, 3, "");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView view) {
        //离开应用程序,类似于点击
    }
	
	private void showView() {
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.format = PixelFormat.RGBA_8888;
		// FLAG_NOT_FOCUSABLE leaves key input such as back with the activity, and touches outside
		// this WRAP_CONTENT window also reach it.
		layoutParams.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE   //不抢占焦点
			| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
			| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		wm.addView(view, layoutParams);
        // The flag is set only once the view is attached; removeAdView checks it before removing
        // anything.
        setAdShowing("NT_INTER", true);
		}
		
    private void removeAdView() {
        // Nothing is removed unless the flag is set and view is non-null. So dismiss on an early
        // failure, before any render, leaves the window untouched.
        if (isAdShowing("NT_INTER")) {
            if (view != null) {
                try {
					// Detaches at once; a throwable (for example, view not attached) is printed,
					// and the flag is still cleared.
					wm.removeViewImmediate(view);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                setAdShowing("NT_INTER", false);
            }
        }
    }

    /**
     * dismiss runs before the next ad is tried, so a loaded view is destroyed first. A reward
     * caller decides what happens next; without one, the next ad in adout is tried.
     */
    private void fail(String event, String msg) {
        Log.e(TAG, "gdt inter fail:" + msg);
        dismiss();
        LogUtils.adNone(activity, appid, codeid, 107, 3, event, msg);
		if (mRewardCallback != null) {
			mRewardCallback.error();
		} else {
			showNext();
		}
    }
}
