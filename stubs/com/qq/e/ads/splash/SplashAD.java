// Stand-in for the GDT ad SDK class of this name, used because the real SDK cannot be had here.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.StandInAdViews;

/**
 * Placeholder splash. fetchAndShowIn() fills the container with a full-screen box when the code id
 * is non-empty; skipping it or its time running out both end it with onADDismissed().
 */
public class SplashAD {

    private static final int NO_AD_CODE = 4001;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String codeId;
    private final SplashADListener listener;

    /** The fetch delay is ignored: the placeholder answers at once. */
    public SplashAD(Context context, String codeId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.codeId = codeId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only an empty code id fails in this stub; the real SDK fetches the ad over the
                // network and can also call onNoAD for a valid id when none is served.
                if (TextUtils.isEmpty(codeId)) {
                    listener.onNoAD(new AdError(NO_AD_CODE, "no ad: code id is empty"));
                    return;
                }
                Runnable dismissed = new Runnable() {
                    @Override
                    public void run() {
                        listener.onADDismissed();
                    }
                };
                container.addView(StandInAdViews.createSplash(context, 0xFF1976D2, new Runnable() {
                    @Override
                    public void run() {
                        listener.onADExposure();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                }, dismissed, dismissed), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }
}
