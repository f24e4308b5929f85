// Stand-in for the vivo ad SDK's UnifiedVivoBannerAd: the real SDK cannot be had here.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAdBox;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd {

    /** Error code of this stand-in (not a real vivo code): the params have no position id. */
    private static final int ERROR_NO_POSITION_ID = 2;

    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoBannerAdListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean destroyed;

    public UnifiedVivoBannerAd(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    /** Answers with a placeholder view when the position id is non-empty, else with an error. */
    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                // Only an empty position id fails here; the real SDK requests the banner from its
                // server and can also fail for a valid id.
                String positionId = adParams == null ? null : adParams.getPositionId();
                if (positionId == null || positionId.length() == 0) {
                    listener.onAdFailed(new VivoAdError(ERROR_NO_POSITION_ID, "position id is empty"));
                    return;
                }
                FrameLayout adView = new FrameLayout(activity);
                StandInAdBox.fill(adView, new StandInAdBox.Events() {
                    @Override
                    public void onShown() {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdShow();
                            }
                        });
                    }

                    @Override
                    public void onClicked() {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdClick();
                            }
                        });
                    }

                    @Override
                    public void onClosed() {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdClose();
                            }
                        });
                    }
                });
                listener.onAdReady(adView);
            }
        });
    }

    /** No callback is delivered after this. */
    public void destroy() {
        destroyed = true;
    }

    private void post(final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    callback.run();
                }
            }
        });
    }
}
