// Stand-in for the vivo ad SDK's UnifiedVivoFloatIconAd: the real SDK cannot be had here.
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAdBox;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoFloatIconAd {

    /** Error code of this stand-in (not a real vivo code): the params have no position id. */
    private static final int ERROR_NO_POSITION_ID = 2;
    private static final int ICON_DP = 64;
    private static final int ICON_COLOR = 0xFF6A1B9A;

    private final AdParams adParams;
    private final UnifiedVivoFloatIconAdListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UnifiedVivoFloatIconAd(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        this.adParams = adParams;
        this.listener = listener;
    }

    /** Answers onAdReady when the position id is non-empty, else with an error. */
    public void loadAd() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only an empty position id fails here; the real SDK requests the icon ad from its
                // server and can also fail for a valid id.
                String positionId = adParams == null ? null : adParams.getPositionId();
                if (positionId == null || positionId.length() == 0) {
                    listener.onAdFailed(new VivoAdError(ERROR_NO_POSITION_ID, "position id is empty"));
                    return;
                }
                listener.onAdReady();
            }
        });
    }

    /**
     * Adds a small placeholder icon (广告 and a "×") over the activity, at its left edge. A tap on it
     * is a click; the "×" removes it and reports onAdClose.
     */
    public void showAd(Activity activity) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout icon = new FrameLayout(activity);
        StandInAdBox.fill(icon, ICON_DP, ICON_DP, ICON_COLOR, new StandInAdBox.Events() {
            @Override
            public void onShown() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdShow();
                    }
                });
            }

            @Override
            public void onClicked() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClick();
                    }
                });
            }

            @Override
            public void onClosed() {
                decor.removeView(icon);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClose();
                    }
                });
            }
        });
        decor.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
    }
}
