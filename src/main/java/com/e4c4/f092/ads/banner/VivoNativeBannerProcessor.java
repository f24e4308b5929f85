/*
 * Shows a vivo native express banner in its own window over the foreground activity. show() picks
 * the code id by orientation and calls showBanner() either at once or after the configured delay.
 * showBanner() initializes the SDK and loads an ad, unless the activity is in the background or
 * another full-screen ad is flagged as showing. When the listener reports the ad ready, any
 * earlier banner window is removed and a newly inflated container holding the ad view is added
 * through the window manager. The "BANNER" showing flag, kept in the base class, controls whether
 * dismiss() removes anything, and the callbacks set and clear it.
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
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

public class VivoNativeBannerProcessor extends AbstractBannerProcessor{

    private WindowManager.LayoutParams containerParams;
    private View adView;
    private int bannerPos;
    private VivoNativeExpressView nativeExpressView;
    private UnifiedVivoNativeExpressAd nativeExpressAd;
    private String codeid;
    /**
     * Receives the SDK's callbacks for the ad started in loadAd(). onAdReady is the only path that
     * reaches showView().
     */
    private UnifiedVivoNativeExpressAdListener expressListener = new UnifiedVivoNativeExpressAdListener() {
        @Override
        public void onAdReady(VivoNativeExpressView expressView) {
            Log.i(TAG, "onAdReady................");
            // Ignore the result if no ad request object exists or the SDK gave no view.
            if (nativeExpressAd == null || expressView == null) {
                return;
            }

            // Loading is asynchronous, so the foreground check from showBanner() is repeated here.
            // A result that arrives after the user has left the activity is dropped without being
            // shown.
            Activity foreAct = Jason.getInstance().getForegroundActivity();
            if (foreAct != activity) {
                Log.e(TAG, "noForeground");
                return;
            }
            nativeExpressView = expressView;
            nativeExpressView.setMediaListener(mediaListener);
            adView = expressView;

            // Removing the old window first stops two banner windows from stacking. dismiss() acts
            // only while the BANNER flag is set.
            dismiss();
            showView();
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Log.i(TAG, "onAdFailed:" + vivoAdError.toString());
            dismiss();
            setAdShowing("BANNER", false);
        }

        @Override
        public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
            Log.i(TAG, "onAdClick................");
        }

        @Override
        public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
            Log.i(TAG, "onAdShow................");
            // showView() has already set this flag when the window was added, so here it is only
            // set again.
            setAdShowing("BANNER", true);

        }
        @Override
        public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
            Log.i(TAG, "onAdClose................");
            dismiss();
            setAdShowing("BANNER", false);
            VivoJKManager.getInstance(activity).maybeRC();
        }
    };

    public VivoNativeBannerProcessor(int type, Context context, Activity activity, Handler handler,
            AdOut adout, AdContent adContent, int orientation){
        super(type, context, activity, handler, adout, adContent, orientation);
    }

    @Override
    public void dismiss() {
        try{
            // `view` is the container added in showView(). removeViewImmediate throws if that view
            // is not attached, and the catch below swallows the error.
            if(isAdShowing("BANNER")){
                wm.removeViewImmediate(view);
                setAdShowing("BANNER", false);
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    private void showBanner(){
        Activity foreAct = Jason.getInstance().getForegroundActivity();
        if(foreAct != activity){
            Log.e("vivi", "处于后台，不处理11");
            return;
        }
        Log.e("vivi", "v: " + isAdShowing("REWARDVIDEO") + ", iv: " + isAdShowing("INTER_VIDEO") + ", i: " + isAdShowing("INTER") + ", nt i: " + isAdShowing("NT_INTER"));
        // The banner is suppressed while any of the four full-screen ad kinds is flagged as
        // showing.
        if(isAdShowing("REWARDVIDEO") || isAdShowing("INTER_VIDEO") || isAdShowing("INTER")|| isAdShowing("NT_INTER")){
            Log.e(TAG, "【插屏】或【激励视频】或【插屏视频】广告正在展示中，不展示banner!");
            return;
        }
        // loadAd() runs only from the success callback, so a failed init only logs and shows
        // nothing.
        initAdSDK(adContent.getAppId(), Kits.getOpenAppKey(myContext), Kits.getOpenSecret(myContext),
                adContent.getAppId(), new AdSDK.OnInitCallback() {
                    @Override
                    public void onInitSuccess() {
                        loadAd();
                    }

                    @Override
                    public void onInitError() {
                        Log.e(TAG, "int onInitError()");
                    }
                });
    }

    private void loadAd() {
        PROCESSOR = this;

        // Destroys the previous ad view before a new request. Its window is removed later by
        // dismiss() in onAdReady.
        if (nativeExpressView != null) {
            nativeExpressView.destroy();
        }

        // codeid must already have been set by show(), because this is its only source.
        AdParams.Builder builder = new AdParams.Builder(codeid).setVideoPolicy(1);
        nativeExpressAd = new UnifiedVivoNativeExpressAd(activity, builder.build(), expressListener);
        Log.e(TAG, "vivo nt b show");
        nativeExpressAd.loadAd();
    }

    private void showView() {

        containerParams = new WindowManager.LayoutParams();

        // A fresh container is inflated for every ready ad and stored in `view`, which dismiss()
        // later removes.
        view = View.inflate(myContext, ResUtils.getId("xswl_banner_layout", "layout", myContext.getPackageName()), null);
        FrameLayout adContainer = view.findViewById(ResUtils.getId("xswl_adContainer", "id", myContext.getPackageName()));

        RelativeLayout.LayoutParams containerLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adContainer.addView(adView, containerLP);

        // "1" places the banner at the top, anything else at the bottom
        String pos = adContent.getPosition();
        // If the position is empty, bannerPos keeps its previous value, which is 0 (bottom) before
        // the first show. For example, "1" gives top, and "2" or "0" gives bottom.
        if (!TextUtils.isEmpty(pos)) {
            bannerPos = pos.equals("1") ? 1 : 0;
        }

        if (bannerPos == 1) {
            containerParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else {
            containerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        containerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;

        // FLAG_NOT_FOCUSABLE keeps key input going to the activity underneath instead of to the
        // banner window.
        containerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

        // An orientation of 0 means landscape, where the banner wraps its content. Any other value
        // stretches it across the full width.
        if (oriention == 0) {
            Log.e(TAG, "horizontal");
            containerParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            Log.e(TAG, "vertical");
            containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        containerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        containerParams.format = PixelFormat.RGBA_8888;

        // These flags keep the navigation and status bars hidden while the overlay window is
        // attached.
        containerParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        wm.addView(view, containerParams);
        setAdShowing("BANNER", true);
    }

    @Override
    public void show() {
        // Both branches below depend on this id, so it is set before any load is scheduled.
        codeid = oriention == 0 ? adContent.getCodeIdHorizontal() : adContent.getCodeIdVertical();

        long delayMillis = adContent.getDelay();
        // The delay is in milliseconds. For example, 3000 posts showBanner() to run 3 s later on
        // the handler's thread, while 0 or a negative value runs it now.
        if(delayMillis > 0){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        showBanner();
                    }catch (Throwable t){
                        // Errors in the delayed path are reported with code "10015". The immediate
                        // call in the else branch has no such catch, so its exceptions reach the
                        // caller.
                        LogUtils.adNone(activity, VivoAdSDK.APPID, codeid, 2, 3, "10015", "msg:" + t.getMessage());
                        t.printStackTrace();
                    }
                }
            }, delayMillis);
        }else{
            showBanner();
        }
    }

    /**
     * Set by onVideoPlay and cleared by onVideoPause of the banner's video.
     */
    private boolean isPlaying = false;

    /**
     * Attached to each ready express view in onAdReady.
     */
    private MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            Log.i(TAG, "onVideoStart................");
        }

        @Override
        public void onVideoPause() {
            Log.i(TAG, "onVideoPause................");
            isPlaying = false;
        }

        @Override
        public void onVideoPlay() {
            Log.i(TAG, "onVideoPlay................");
            isPlaying = true;
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            Log.i(TAG, "onVideoError:" + vivoAdError.getCode() + "  " + vivoAdError.toString());
        }

        @Override
        public void onVideoCompletion() {
            Log.i(TAG, "onVideoCompletion................");
        }

        @Override
        public void onVideoCached() {
            Log.i(TAG, "onVideoCached................");
        }
    };


}
