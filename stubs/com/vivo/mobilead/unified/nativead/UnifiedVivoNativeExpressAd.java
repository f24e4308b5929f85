// Stand-in for the vivo ad SDK's UnifiedVivoNativeExpressAd: the real SDK cannot be had here.
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoNativeExpressAd {

    /** Error code of this stand-in (not a real vivo code): the params have no position id. */
    private static final int ERROR_NO_POSITION_ID = 2;

    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams adParams, UnifiedVivoNativeExpressAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    /** Answers with a placeholder express view when the position id is non-empty, else with an error. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                // Only an empty position id fails here; the real SDK also fails when its server
                // serves no ad.
                String positionId = adParams == null ? null : adParams.getPositionId();
                if (positionId == null || positionId.length() == 0) {
                    listener.onAdFailed(new VivoAdError(ERROR_NO_POSITION_ID, "position id is empty"));
                    return;
                }
                listener.onAdReady(new VivoNativeExpressView(activity, listener));
            }
        });
    }
}
