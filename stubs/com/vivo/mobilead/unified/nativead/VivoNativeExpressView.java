// Stand-in for the vivo ad SDK's VivoNativeExpressView: the real SDK cannot be had here.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.StandInAdBox;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** Holds a still placeholder ad, so no video plays and the media listener is never called. */
public class VivoNativeExpressView extends FrameLayout {

    private final UnifiedVivoNativeExpressAdListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean destroyed;
    private MediaListener mediaListener;

    VivoNativeExpressView(Context context, UnifiedVivoNativeExpressAdListener listener) {
        super(context);
        this.listener = listener;
        StandInAdBox.fill(this, new StandInAdBox.Events() {
            @Override
            public void onShown() {
                postCallback(new Runnable() {
                    @Override
                    public void run() {
                        VivoNativeExpressView.this.listener.onAdShow(VivoNativeExpressView.this);
                    }
                });
            }

            @Override
            public void onClicked() {
                postCallback(new Runnable() {
                    @Override
                    public void run() {
                        VivoNativeExpressView.this.listener.onAdClick(VivoNativeExpressView.this);
                    }
                });
            }

            @Override
            public void onClosed() {
                postCallback(new Runnable() {
                    @Override
                    public void run() {
                        VivoNativeExpressView.this.listener.onAdClose(VivoNativeExpressView.this);
                    }
                });
            }
        });
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** No callback is delivered after this. */
    public void destroy() {
        // In this stub, destroy only stops callbacks that are queued or still to come and drops
        // the media listener, and the placeholder box stays in the view; the vivo SDK's destroy
        // releases the ad.
        destroyed = true;
        mediaListener = null;
    }

    private void postCallback(final Runnable callback) {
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
