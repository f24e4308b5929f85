/*
 * Shows a banner through UnifiedBannerView in an overlay window and reports each stage to
 * LogUtils. show() waits for the entry's delay, then showBanner() checks the activity is still in
 * front and initializes the SDK. loadBanner() then builds and loads the view with this object as
 * its listener, and onADReceive() adds the overlay. Each failure goes through fail(), which logs
 * and calls showNext() so another entry is tried. onADClosed() and dismiss() destroy the view and
 * remove the overlay.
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
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.e4c4.f092.Jason;
import com.e4c4.f092.ads.direct.DirectAdSdkManager;
import com.e4c4.f092.utils.LogUtils;
import com.e4c4.f092.utils.ResUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class GdtBannerProcessor extends AbstractBannerProcessor implements UnifiedBannerADListener {

    private UnifiedBannerView bannerView;
    private String appid, codeid;
    /**
     * Placement of the overlay: 1 anchors it to the top, 0 (the default) to the bottom.
     */
    private int bannerPos;

    public GdtBannerProcessor(int type, Context context, Activity activity, Handler handler, AdOut adout, AdContent adContent, int oriention) {
        super(type, context, activity, handler, adout, adContent, oriention);
        //banner展示的位置, 0底部 1顶部
    }

    @Override
    public void dismiss() {
        // The SDK view is destroyed first. The overlay is removed only while the shared BANNER
        // flag is set, so a call before showView() ran leaves the window manager untouched, and
        // every throwable is swallowed.
        try {
            if(bannerView != null) {
                bannerView.destroy();
                bannerView = null;
            }
            if (isAdShowing("BANNER") && view != null) {
                wm.removeViewImmediate(view);
                setAdShowing("BANNER", false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        appid = DirectAdSdkManager.appId(adContent);
        codeid = DirectAdSdkManager.codeId(adContent, oriention);
        // Delay in milliseconds for postDelayed; zero or a negative value shows the banner at once
        // on the calling thread.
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
        // If another activity came to the front during the delay, the load is dropped and the next
        // entry is tried.
        if (Jason.getInstance().getForegroundActivity() != activity) {
            fail("10015", "not foreground");
            return;
        }

        DirectAdSdkManager.initGDT(activity, appid, new DirectAdSdkManager.InitCallback() {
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
        // Position "1" selects the top; any other non-empty value selects the bottom; a null or
        // empty position keeps the current bannerPos.
        PROCESSOR = this;
        String position = adContent.getPosition();
        if(!TextUtils.isEmpty(position)) {
            bannerPos = position.equals("1") ? 1 : 0;
        }

        bannerView = new UnifiedBannerView(activity, codeid, this);
        bannerView.setRefresh(0);
        Log.e(TAG, "gdt banner load, appid:" + appid + ", codeid:" + codeid);
        LogUtils.adStart(activity, appid, codeid, 107, 2, "");
        /* 发起广告请求，收到广告数据后会展示数据    */
        bannerView.loadAD();
    }

    @SuppressLint("NewApi")
    private void showView() {
        view = View.inflate(myContext, ResUtils.getId("xswl_banner_layout", "layout", myContext.getPackageName()), null);
        FrameLayout adContainer = view.findViewById(ResUtils.getId("xswl_adContainer", "id", myContext.getPackageName()));

        // The overlay is not focusable, so key input stays with the activity's own window.
        WindowManager.LayoutParams containerParams = new WindowManager.LayoutParams();
        if(bannerPos == 1) {
            containerParams.gravity = Gravity.TOP | Gravity.CENTER;
        } else {
            containerParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        }
        containerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        containerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        // For example, orientation 0 gives a wrap-content width centered at the chosen edge, while
        // 1 spans the full width; height always wraps.
        if (oriention == 0) {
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
        // The flag is set right after addView because dismiss() checks it before removing the
        // overlay.
        setAdShowing("BANNER", true);
        adContainer.addView(bannerView);
    }

    @Override
    public void onADReceive() {
        // The overlay is built only once the SDK reports ad data, so a no-fill never adds an empty
        // window.
        showView();
    }

    @SuppressLint("NewApi")
    @Override
    public void onNoAD(AdError adError) {
        // The SDK error code and message are folded into one text for the failure log.
        fail("10007", "code:" + adError.getErrorCode() + ",msg:" + adError.getErrorMsg());
    }

    @Override
    public void onADExposure() {
        LogUtils.adSuccess(activity, appid, codeid, 107, 2, "");
    }

    @Override
    public void onADClicked() {
        LogUtils.adClick(activity, appid, codeid, 107, 2, "");
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {
        // The banner is torn down before the close is logged.
        dismiss();
        LogUtils.adClose(activity, appid, codeid, 107, 2, "");
    }

    private void fail(String loglabel, String msg) {
        Log.e(TAG, "gdt banner fail:" + msg);
        LogUtils.adNone(activity, appid, codeid, 107, 2, loglabel, msg);
        // showNext() calls dismiss() again and marks this entry used before it picks another.
        showNext();
    }
}
