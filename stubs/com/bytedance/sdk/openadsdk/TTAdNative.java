// Stand-in for the TT ad SDK class of this name, used because the real SDK cannot be had here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each load gives one placeholder ad when the slot's code id is non-empty, and onError otherwise.
 */
public class TTAdNative {

    private static final int NO_AD_CODE = 20001;
    private static final String NO_AD_MSG = "no ad: code id is empty";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;

    public interface NativeExpressAdListener {

        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {

        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {

        void onError(int code, String message);

        /** Never called here: the placeholder answers at once. */
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener);
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener);
    }

    /**
     * Both cached callbacks follow the load callback at once with nothing downloaded, while the
     * real SDK calls them only once the video has been cached.
     */
    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        if (TextUtils.isEmpty(adSlot.getCodeId())) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD_CODE, NO_AD_MSG);
                }
            });
            return;
        }
        final TTRewardVideoAd ad = new TTRewardVideoAd(adSlot);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(ad);
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }

    /** The timeout is ignored: the placeholder answers at once. */
    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeout) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adSlot.getCodeId())) {
                    listener.onError(NO_AD_CODE, NO_AD_MSG);
                    return;
                }
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }

    /**
     * No request is sent here, so the answer rests only on whether the code id is empty, whereas
     * the real SDK fetches ads from its server and can report an error even for a valid code id.
     */
    private void loadExpressAd(final AdSlot adSlot, final NativeExpressAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adSlot.getCodeId())) {
                    listener.onError(NO_AD_CODE, NO_AD_MSG);
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                ads.add(new TTNativeExpressAd(context, adSlot));
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }
}
