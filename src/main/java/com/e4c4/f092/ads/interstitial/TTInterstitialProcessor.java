/*
 * Shows a native express ad from the bytedance openadsdk as a full-screen dimmed overlay with its
 * own close button. show waits the content's delay. showInter then checks that the activity is
 * still in front and that no rewarded or interstitial ad is flagged as showing, dismisses a
 * showing banner and initialises the SDK. loadInter requests one ad and arms an 8-second load
 * timeout. On load it renders the ad and arms an 8-second render timeout, and onRenderSuccess
 * builds the overlay in showView. The interHandled flag is shared by these callbacks and timeouts;
 * it lets load and render outcomes and both timeouts act only until one of them, or dismiss, has
 * settled the attempt.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.e4c4.f092.Jason;
import com.e4c4.f092.ads.banner.AbstractBannerProcessor;
import com.e4c4.f092.ads.direct.DirectAdSdkManager;
import com.e4c4.f092.ads.reward.RewardProcessor;
import com.e4c4.f092.utils.LogUtils;

import java.util.List;

public class TTInterstitialProcessor extends AbstractInterstitialProcessor {

	/**
	 * The loaded ad. dismiss destroys and clears it, and the load timeout treats null as not yet
	 * loaded.
	 */
	private TTNativeExpressAd ttAd;
	private String appid;
	private String codeid;
	/**
	 * True once the ad rendered, failed or was dismissed. The 8-second timeouts fire only while it
	 * is still false, and SDK callbacks that come after it are ignored.
	 */
	private boolean interHandled;
	
	public TTInterstitialProcessor(Context myContext, Activity activity, Handler handler, AdOut adout, AdContent adContent, int oriention) {
		super(myContext, activity, handler, adout, adContent, oriention);
	}
	
	public TTInterstitialProcessor(Context myContext, Activity activity, Handler handler, AdOut adout, AdContent adContent, int oriention, RewardProcessor.RewardCallback rewardCallback) {
		super(myContext, activity, handler, adout, adContent, oriention, rewardCallback);
	}
	
	@Override
	public void dismiss() {
		try {
			// Set first so pending timeouts and gated SDK callbacks do nothing after a dismiss.
			interHandled = true;
			// view is the overlay root built in showView, so removing it also removes the ad and
			// the close button. The showing flag is then cleared whether or not a view was
			// removed, unless an earlier step throws.
			if (isAdShowing("NT_INTER") && view != null) {
				wm.removeViewImmediate(view);
				view = null;
			}
			if (ttAd != null) {
				ttAd.destroy();
				ttAd = null;
			}
			setAdShowing("NT_INTER", false);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void show() {
        appid = DirectAdSdkManager.appId(adContent);
        codeid = DirectAdSdkManager.codeId(adContent, oriention);
        long delay = adContent.getDelay();
        // A positive delay postpones the whole check-and-load sequence, so the foreground check
        // reflects the state after the wait.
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
        // The ad is failed, not postponed, when another activity is in front.
        if (Jason.getInstance().getForegroundActivity() != activity) {
            fail("10015", "not foreground");
            return;
        }
		// Because NT_INTER is in the list, a second request made while this kind of overlay is up
		// fails too.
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
        // The ad is requested only after SDK init succeeds.
        DirectAdSdkManager.initTT(activity, appid, new DirectAdSdkManager.InitCallback() {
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
	    PROCESSOR = this;
        // Reset for each load attempt, so the timeouts and gated callbacks below can act again.
        interHandled = false;
        // Asks for one ad, with an express view of 300 by 300 and images of 600 by 600.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeid)
				.setSupportDeepLink(true)
				.setImageAcceptedSize(600, 600)
				.setExpressViewAcceptedSize(300, 300)
				.setAdCount(1)
				.build();
        Log.e(TAG, "tt inter load, appid:" + appid + ", codeid:" + codeid);
        LogUtils.adStart(activity, appid, codeid, 109, 3, "");
        DirectAdSdkManager.getTTAdNative(activity).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                // An error arriving after success, a timeout or a dismiss is ignored.
                if (interHandled) {
                    return;
                }
                fail("10007", "native express code:" + code + ",msg:" + msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                Log.e(TAG, "tt inter native express loaded:" + (list == null ? 0 : list.size()));
                if (interHandled) {
                    return;
                }
                if (list == null || list.size() == 0) {
                    fail("10007", "native express empty");
                    return;
                }
                // Only the first ad is used. render below is asynchronous and ends in
                // onRenderSuccess or onRenderFail.
                ttAd = list.get(0);
                ttAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.adClick(activity, appid, codeid, 109, 3, "");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.e(TAG, "tt inter native express show");
                        // onAdShow is not gated by interHandled. It sets the showing flag and is
                        // where a reward caller hears of success.
                        setAdShowing("NT_INTER", true);
                        LogUtils.adSuccess(activity, appid, codeid, 109, 3, "");
						if (mRewardCallback != null) {
							mRewardCallback.success();
						}
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (interHandled) {
                            return;
                        }
                        fail("10014", "native express render fail:" + code + "," + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.e(TAG, "tt inter native express render success:" + width + "," + height);
                        if (interHandled) {
                            return;
                        }
                        // Claimed before showView, so a render timeout firing later does nothing;
                        // showView still calls fail if it finds no view.
                        interHandled = true;
                        showView(view);
                    }
                });
                ttAd.render();
                // Render timeout, armed only after a load. If there is no render outcome within
                // 8000 ms, the attempt fails. The load timeout skips by then, because ttAd is set.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!interHandled) {
                            fail("10014", "native express render timeout");
                        }
                    }
                }, 8000);
            }
        });
        // Load timeout, posted right after the request. Example: request at 0 s and ad at 3 s: at
        // 8 s this check skips because ttAd is set, and if the render has not finished, the render
        // check fails at 11 s.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!interHandled && ttAd == null) {
                    fail("10014", "native express load timeout");
                }
            }
        }, 8000);
	}

    private void showView(View view) {
        // Falls back to the ad's express view when the callback passed null.
        if (view == null && ttAd != null) {
            view = ttAd.getExpressAdView();
        }
        if (view == null) {
            fail("10014", "render success but view empty");
            return;
        }
        // A view can have only one parent, and addView throws if it already has one, so the view
        // is detached from any parent before going into box.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // root fills the window and dims what lies behind it with black at alpha 0x99 out of 0xff;
        // box wraps the ad and is centred in root.
        FrameLayout root = new FrameLayout(myContext);
        root.setBackgroundColor(0x99000000);
        FrameLayout box = new FrameLayout(myContext);
        FrameLayout.LayoutParams boxParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        root.addView(box, boxParams);
        box.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The close button sits over the ad's top-right corner inside box, so it follows the ad's
        // size.
        TextView close = new TextView(myContext);
        close.setText("X");
        close.setTextColor(0xffffffff);
        close.setTextSize(18);
        close.setGravity(Gravity.CENTER);
        close.setBackgroundColor(0x66000000);
        int closeSize = dp(36);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
                closeSize,
                closeSize,
                Gravity.TOP | Gravity.RIGHT);
        box.addView(close, closeParams);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing tears down the overlay and logs the close; no next ad is chained.
                dismiss();
                LogUtils.adClose(activity, appid, codeid, 109, 3, "");
            }
        });

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Not focusable, so key input such as back stays with the activity. MATCH_PARENT makes the
        // dim layer cover the screen and catch touches outside the ad.
        layoutParams.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE   //不抢占焦点
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Asks for fullscreen, hidden navigation and sticky immersive mode while this window is on
        // top.
        layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // this.view holds the root rather than the ad, so dismiss removes the whole overlay.
        this.view = root;
        wm.addView(this.view, layoutParams);
        // The flag is set only after the window is added; dismiss checks it before removing.
        setAdShowing("NT_INTER", true);
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel for positive values: 36 dp at density
     * 2.625 gives 94.5 + 0.5, which is 95 px.
     */
    private int dp(float dpValue) {
        float density = activity.getResources().getDisplayMetrics().density;
        return (int) (density * dpValue + 0.5f);
    }

    private void fail(String event, String msg) {
        // Marked handled before dismiss, so any timeout still pending becomes a no-op.
        interHandled = true;
        Log.e(TAG, "tt inter fail:" + msg);
        dismiss();
        LogUtils.adNone(activity, appid, codeid, 109, 3, event, msg);
		// A reward caller gets error and no fallback; otherwise showNext tries the next ad from
		// adout.
		if (mRewardCallback != null) {
			mRewardCallback.error();
		} else {
			showNext();
		}
    }
}
