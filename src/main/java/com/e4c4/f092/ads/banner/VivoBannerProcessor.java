/*
 * Shows a UnifiedVivoBannerAd in an overlay window, but only while no reward, interstitial or
 * interstitial-video ad is flagged as showing. show() waits for the entry's delay, then showAd()
 * checks the foreground activity and those flags and initializes the SDK. doShowAd() builds and
 * loads the banner with mBottomIAdListener. onAdReady() inflates the container, and showBanner()
 * adds it to the window and keeps its layout params so onResume() can reapply them. Load failures
 * are only logged here; this class does not call showNext().
 */
package com.e4c4.f092.ads.banner;

import O00o.O00o.AdOut;
import O00o.O00o.AdContent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.e4c4.f092.Jason;
import com.e4c4.f092.ads.interstitial.VivoJKManager;
import com.e4c4.f092.games.VivoAdSDK;
import com.e4c4.f092.stub.AdSDK;
import com.e4c4.f092.utils.LogUtils;
import com.e4c4.f092.utils.ResUtils;
import com.umeng.commonsdk.utils.Kits;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoBannerProcessor extends AbstractBannerProcessor {
    private UnifiedVivoBannerAd mBottomVivoBannerAd;

    /**
     * Layout params of the current overlay; null until showBanner() first runs, and read by
     * onResume().
     */
    WindowManager.LayoutParams containerParams;
    private String codeid;
    private int bannerPos;

    public VivoBannerProcessor(int type, Context context, Activity activity, Handler handler, AdOut adout, AdContent adContent, int oriention) {
        super(type, context, activity, handler, adout, adContent, oriention);
    }

    @Override
    public void onResume() {
        Log.e("vivi", "vivo banner   onResume11111");
        super.onResume();
        // Acts only while this activity is in front and the banner is flagged showing; it
        // reapplies the fullscreen flag and the saved params to the existing overlay.
        try {
            if (Jason.getInstance().getForegroundActivity() != activity) {
                return;
            }
            if (isAdShowing("BANNER") && containerParams != null) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                wm.updateViewLayout(view, containerParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        // The overlay is removed only while the BANNER flag is set, so a call before showBanner()
        // only destroys the ad object.
        try {
            if (mBottomVivoBannerAd != null) {
                mBottomVivoBannerAd.destroy();
            }

            if(isAdShowing("BANNER")) {
                wm.removeViewImmediate(view);
                setAdShowing("BANNER", false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private AdParams.Builder getBuilder() {
        AdParams.Builder builder = new AdParams.Builder(codeid);
        // 设置请求自刷新秒数
        builder.setRefreshIntervalSeconds(30);
        // The back-link button is labeled with the host app's name.
        String url = "vivobrowser://browser.vivo.com?i=12";
        String btn = Kits.getAppName(activity);
        builder.setBackUrlInfo(new BackUrlInfo(url, btn));
        return builder;
    }

    private UnifiedVivoBannerAdListener mBottomIAdListener = new UnifiedVivoBannerAdListener() {
        @Override
        public void onAdShow() {
            // onAdShow sets the shared flag that the other ad types and dismiss() read.
            setAdShowing("BANNER", true);
            LogUtils.adSuccess(activity, VivoAdSDK.APPID, codeid, 2, 2, "");
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Log.e(TAG, "banner onAdFailed reason:" + vivoAdError.getMsg());
            // Failure is logged but no other entry is tried, so the banner slot stays empty.
            LogUtils.adNone(activity, VivoAdSDK.APPID, codeid, 2, 2, "10007", "msg:" + vivoAdError.getMsg());
        }

        @Override
        public void onAdReady(View adView) {
            Log.e(TAG, "banner onAdReady");
            if (adView != null) {
                // A banner already attached (a refresh, or show() again) is taken off first, so
                // the window keeps only the newest, which dismiss() removes.
                if (view != null && view.getParent() != null) {
                    wm.removeViewImmediate(view);
                }
                view = View.inflate(myContext, ResUtils.getId("xswl_banner_layout", "layout", myContext.getPackageName()), null);
                FrameLayout adContainer = view.findViewById(ResUtils.getId("xswl_adContainer", "id", myContext.getPackageName()));
                // Wrap-content params centered horizontally, so the ad keeps its own size inside
                // the container.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                adContainer.addView(adView, layoutParams);
                // The new container is attached to the window right away; view must already hold
                // it because showBanner() adds view.
                showBanner();
            }
        }

        @Override
        public void onAdClose() {
            Log.e(TAG, "banner onAdClosed");
            LogUtils.adClose(activity, VivoAdSDK.APPID, codeid, 2, 2, "");
            dismiss();

            VivoJKManager.getInstance(activity).maybeRC();
        }

        @Override
        public void onAdClick() {
            Log.e(TAG, "banner onAdClick");
            LogUtils.adClick(activity, VivoAdSDK.APPID, codeid, 2, 2, "");
        }
    };

    private void showAd() {
        Log.e("vivi", "vivo banner showAd");
        if (Jason.getInstance().getForegroundActivity() != activity) {
            Log.e("vivi", "处于后台，不处理");
            return;
        }

        Log.e("vivi", "v: " + isAdShowing("REWARDVIDEO") + ", iv: " + isAdShowing("INTER_VIDEO") + ", i: " + isAdShowing("INTER")  + ", nt i: " + isAdShowing("NT_INTER") );
        // If any of the four other ad flags is set, the banner is skipped without a failure log or
        // a fallback.
        if(!isAdShowing("REWARDVIDEO") && !isAdShowing("INTER_VIDEO") && !isAdShowing("INTER") && !isAdShowing("NT_INTER") ) {
            initAdSDK(adContent.getAppId(), Kits.getOpenAppKey(myContext), Kits.getOpenSecret(myContext), adContent.getAppId(), new AdSDK.OnInitCallback() {
                @Override
                public void onInitSuccess() {
                    doShowAd();
                }

                @Override
                public void onInitError() {
                    // An init error is only logged; nothing is loaded and no other entry is tried.
                    Log.e("vivi", "onInitError()");
                }
            });
        } else {
            Log.e(TAG, "【插屏】或【激励视频】或【插屏视频】广告正在展示中，不展示banner!");
        }
    }

    private void doShowAd() {
        Log.e("vivi", "vivo banner doShowAd");
        // Orientation 0 takes the horizontal code id; any other value takes the vertical one.
        codeid = oriention == 0? adContent.getCodeIdHorizontal() : adContent.getCodeIdVertical();

        // Any previous banner object is destroyed before it is replaced, so only one ad object is
        // alive at a time.
        if (mBottomVivoBannerAd != null) {
            mBottomVivoBannerAd.destroy();
        }
        mBottomVivoBannerAd = new UnifiedVivoBannerAd(activity, getBuilder().build(), mBottomIAdListener);
        mBottomVivoBannerAd.loadAd();
        PROCESSOR = this;
        LogUtils.adStart(activity, VivoAdSDK.APPID, codeid, 2, 2, "");
    }

    @SuppressLint("NewApi")
    private void showBanner() {
        // A new local object is used while building; the field is replaced only after addView
        // succeeds.
        WindowManager.LayoutParams containerParams = new WindowManager.LayoutParams();
        String position = adContent.getPosition();
        if(!TextUtils.isEmpty(position)) {
            bannerPos = position.equals("1") ? 1 : 0;
        }
        // For example, position "1" gives a top-centered overlay, while "0" or any other value
        // gives bottom-centered.
        if(bannerPos == 1) {
            containerParams.gravity = Gravity.TOP | Gravity.CENTER;
        } else {
            containerParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        }
        containerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        containerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        if (oriention == 0) {
            Log.e(TAG, "horizontal");
            containerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            Log.e(TAG, "vertical");
            containerParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        containerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        containerParams.format = PixelFormat.RGBA_8888;
        containerParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        wm.addView(view, containerParams);
        // Saved so that onResume() can pass the same params to updateViewLayout.
        this.containerParams = containerParams;
        setAdShowing("BANNER", true);
    }

    @Override
    public void show() {
        // In the delayed path, exceptions from showAd() are caught and logged as a failure; in the
        // immediate path they reach the caller.
        long delay = adContent.getDelay();
        if (delay > 0) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        showAd();
                    } catch (Throwable e) {
                        LogUtils.adNone(activity, VivoAdSDK.APPID, codeid, 2, 2, "10015", "msg:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }, delay);
        } else {
            showAd();
        }

    }
}
