// Stand-in for the TT ad SDK class of this name, used because the real SDK cannot be had here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.StandInAdViews;

/**
 * Placeholder splash whose view is a full-screen box. Once shown it ends by itself with
 * onAdTimeOver(), or at once with onAdSkip() when 跳过 is tapped.
 */
public class TTSplashAd {

    /** The placeholder has no real interaction type, so 0 is reported. */
    private static final int INTERACTION_TYPE = 0;

    private final View splashView;
    private AdInteractionListener listener;

    public interface AdInteractionListener {

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context) {
        splashView = StandInAdViews.createSplash(context, 0xFFE65100, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(splashView, INTERACTION_TYPE);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(splashView, INTERACTION_TYPE);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdSkip();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdTimeOver();
                }
            }
        });
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
