/*
 * Shows an express banner from TTNativeExpressAd in an overlay window. show() waits for the
 * entry's delay, then showBanner() checks the activity is in front and initializes the SDK.
 * loadBanner() then requests one ad, attaches dislike and interaction listeners and starts
 * rendering. onRenderSuccess() hands the rendered view to showView(), which adds the overlay. Load
 * errors, an empty result and render failures all go through fail(), which logs and calls
 * showNext(). The dislike dialog hides the banner when it opens and tears it down when a reason is
 * picked, with the close logged once per loaded ad.
 */
package com.e4c4.f092.ads.banner;

import O00o.O00o.AdOut;
import O00o.O00o.AdContent;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.e4c4.f092.Jason;
import com.e4c4.f092.ads.direct.DirectAdSdkManager;
import com.e4c4.f092.utils.LogUtils;
import com.e4c4.f092.utils.ResUtils;

import java.util.List;

public class TTBannerProcessor extends AbstractBannerProcessor {
    private TTNativeExpressAd ttAd;
    private String appid, codeid;
    private int bannerPos;
    /**
     * Reset for each loaded ad and set by the first close log, so hideByDislike() and
     * closeByDislike() together report a single close.
     */
    private boolean dislikeCloseLogged;

    public TTBannerProcessor(int type, Context context, Activity activity, Handler handler, AdOut adout, AdContent adContent, int oriention) {
        super(type, context, activity, handler, adout, adContent, oriention);
        //banner展示的位置, 0底部 1顶部
    }

    @Override
    public void dismiss() {
        // The overlay is removed whenever view is non-null, whatever the flag says, and a failed
        // removal is ignored. The ad is then destroyed. The finally block clears the BANNER flag
        // even if a step threw, and because both fields are nulled, a second call only clears the
        // flag.
        try {
            if (view != null) {
                try {
                    wm.removeViewImmediate(view);
                } catch (Throwable ignored) {
                }
                view = null;
            }
            if (ttAd != null) {
                ttAd.destroy();
                ttAd = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            setAdShowing("BANNER", false);
        }
    }

    /**
     * Full teardown, then at most one close log for this ad.
     */
    private void closeByDislike() {
        dismiss();
        if (!dislikeCloseLogged) {
            dislikeCloseLogged = true;
            LogUtils.adClose(activity, appid, codeid, 109, 2, "");
        }
    }

    /**
     * Only hides the view and clears the flag; the window and the ad object stay in place until
     * dismiss() runs.
     */
    private void hideByDislike() {
        try {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        } catch (Throwable ignored) {
        } finally {
            setAdShowing("BANNER", false);
        }
        if (!dislikeCloseLogged) {
            dislikeCloseLogged = true;
            LogUtils.adClose(activity, appid, codeid, 109, 2, "");
        }
    }

    @Override
    public void show() {
        appid = DirectAdSdkManager.appId(adContent);
        codeid = DirectAdSdkManager.codeId(adContent, oriention);
        // Delay in milliseconds; zero or less shows at once on the calling thread.
        long delay = adContent.getDelay();
        if (delay > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showBanner();
                }
            }, delay);
        } else {
            showBanner();
        }
    }

    private void showBanner() {
        // If the activity is no longer in front, the next entry is tried instead of loading.
        if (Jason.getInstance().getForegroundActivity() != activity) {
            fail("10015", "not foreground");
            return;
        }

        DirectAdSdkManager.initTT(activity, appid, new DirectAdSdkManager.InitCallback() {
            @Override
            public void onSuccess() {
                loadBanner();
            }

            @Override
            public void onError(String msg) {
                fail("10014", msg);
            }
        });
    }

    private void loadBanner() {
        // Position "1" means top, other non-empty values bottom; a null or empty position keeps
        // the previous choice.
        PROCESSOR = this;
        String position = adContent.getPosition();
        if (!TextUtils.isEmpty(position)) {
            bannerPos = position.equals("1") ? 1 : 0;
        }

        // One ad is requested; the load callback uses only the first element in any case.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 120)
                .setExpressViewAcceptedSize(320, 80)
                .setAdCount(1)
                .build();
        Log.e(TAG, "tt banner load, appid:" + appid + ", codeid:" + codeid);
        LogUtils.adStart(activity, appid, codeid, 109, 2, "");
        DirectAdSdkManager.getTTAdNative(activity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int loadcode, String message) {
                fail("10007", "code:" + loadcode + ",msg:" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is treated the same as a load error.
                if (ads == null || ads.size() == 0) {
                    fail("10007", "empty");
                    return;
                }
                ttAd = ads.get(0);
                dislikeCloseLogged = false;
                ttAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                        Log.e(TAG, "tt banner dislike show");
                        // Opening the dislike dialog already hides the banner and logs the close,
                        // so a later selection does not log again.
                        hideByDislike();
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        Log.e(TAG, "tt banner dislike selected:" + position + "," + value + "," + enforce);
                        // Picking a reason removes the overlay and destroys the ad.
                        closeByDislike();
                    }

                    @Override
                    public void onCancel() {
                        Log.e(TAG, "tt banner dislike cancel");
                    }
                });
                ttAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.adClick(activity, appid, codeid, 109, 2, "");

                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.adSuccess(activity, appid, codeid, 109, 2, "");

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        fail("10014", "render fail:" + code + "," + msg);
                    }

                    @Override
                    public void onRenderSuccess(View adView, float width, float height) {
                        // The overlay is added only after rendering succeeds, so a render failure
                        // never leaves an empty window.
                        showView(adView);
                    }
                });
                // The result arrives through onRenderSuccess or onRenderFail on the listener set
                // above.
                ttAd.render();//调用render开始渲染广告
            }
        });
    }

    private void showView(View adView) {
        view = View.inflate(myContext, ResUtils.getId("xswl_banner_layout", "layout", myContext.getPackageName()), null);
        FrameLayout adContainer = view.findViewById(ResUtils.getId("xswl_adContainer", "id", myContext.getPackageName()));

        WindowManager.LayoutParams containerParams = new WindowManager.LayoutParams();
        if(bannerPos == 1) {
            containerParams.gravity = Gravity.TOP | Gravity.CENTER;
        } else {
            containerParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        }
        containerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Not focusable, so key input stays with the activity.
        containerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        if (oriention == 0) {
            // Orientation 0 gives a wrap-content width; any other value spans the full width.
            containerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            containerParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        containerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        containerParams.format = PixelFormat.RGBA_8888;
        containerParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        wm.addView(view, containerParams);
        setAdShowing("BANNER", true);
        // Prefers the view from onRenderSuccess and falls back to the ad's express view. If both
        // are null, the overlay is still attached and flagged, but it is empty.
        View bannerView = adView != null ? adView : (ttAd != null ? ttAd.getExpressAdView() : null);
        if (bannerView != null) {
            adContainer.addView(bannerView);
        }
    }

    private void fail(String logLabel, String msg) {
        Log.e(TAG, "tt banner fail:" + msg);
        // showNext() calls dismiss(), which removes any overlay and destroys ttAd before the next
        // entry is shown.
        LogUtils.adNone(activity, appid, codeid, 109, 2, logLabel, msg);
        showNext();
    }
}
