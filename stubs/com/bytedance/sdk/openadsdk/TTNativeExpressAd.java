// Stand-in for the TT ad SDK class of this name, used because the real SDK cannot be had here.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import standin.StandInAdViews;

/**
 * Placeholder express ad whose view is a box of the slot's express size. The close control opens
 * no menu: it reports the dislike callback's onShow() and then onSelected() straight away.
 */
public class TTNativeExpressAd {

    /** The placeholder has no real interaction type, so 0 is reported. */
    private static final int INTERACTION_TYPE = 0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final FrameLayout adView;
    private final float expressWidth;
    private final float expressHeight;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private boolean shown;

    public interface ExpressAdInteractionListener {

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        expressWidth = adSlot.getExpressWidth();
        expressHeight = adSlot.getExpressHeight();
        adView = StandInAdViews.createBox(context, expressWidth, expressHeight, 0xFFE65100,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked(adView, INTERACTION_TYPE);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Held locally: onSelected may destroy this ad, which clears the field.
                        TTAdDislike.DislikeInteractionCallback callback = dislikeCallback;
                        if (callback != null) {
                            callback.onShow();
                            callback.onSelected(0, "不感兴趣", false);
                        }
                    }
                });
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown && listener != null) {
                    shown = true;
                    listener.onAdShow(adView, INTERACTION_TYPE);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setDislikeCallback(Activity activity,
                                   TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Every call reports onRenderSuccess and onRenderFail is never called, unlike the real SDK,
     * whose render can fail.
     */
    public void render() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(adView, expressWidth, expressHeight);
                }
            }
        });
    }

    public View getExpressAdView() {
        return adView;
    }

    /**
     * Drops the listeners, so a destroyed ad reports nothing more.
     */
    public void destroy() {
        listener = null;
        dislikeCallback = null;
    }
}
