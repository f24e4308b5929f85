// Stand-in for the vivo ad SDK's UnifiedVivoSplashAd: the real SDK cannot be had here.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import standin.StandInAdViews;

public class UnifiedVivoSplashAd {

    /** Error code of this stand-in (not a real vivo code): the params have no position id. */
    private static final int ERROR_NO_POSITION_ID = 2;

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams adParams;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        this.activity = activity;
        this.listener = listener;
        this.adParams = adParams;
    }

    /**
     * Answers with a full-screen placeholder view when the position id is non-empty, else with an
     * error. Once shown the view ends by itself with onAdTimeOver(), or on 跳过 with onAdSkip().
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only an empty position id fails here; the real SDK also fails when its server
                // serves no ad.
                String positionId = adParams == null ? null : adParams.getPositionId();
                if (positionId == null || positionId.length() == 0) {
                    listener.onAdFailed(new VivoAdError(ERROR_NO_POSITION_ID, "position id is empty"));
                    return;
                }
                listener.onAdReady(StandInAdViews.createSplash(activity, 0xFF2E7D32, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdShow();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdSkip();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdTimeOver();
                    }
                }));
            }
        });
    }
}
