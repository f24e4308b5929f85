// Stand-in for the GDT ad SDK class of this name, used because the real SDK cannot be had here.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import standin.StandInAdViews;


/**
 * Placeholder express ad view: a box of the requested size (200 dp high for AUTO_HEIGHT).
 */
public class NativeExpressADView extends FrameLayout {

    private static final int AUTO_HEIGHT_DP = 200;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NativeExpressAD.NativeExpressADListener listener;
    private boolean exposed;

    NativeExpressADView(Context context, ADSize adSize,
                        NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        int heightDp = adSize.getHeight() > 0 ? adSize.getHeight() : AUTO_HEIGHT_DP;
        addView(StandInAdViews.createBox(context, adSize.getWidth(), heightDp, 0xFF1976D2,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NativeExpressADView.this.listener != null) {
                            NativeExpressADView.this.listener.onADClicked(NativeExpressADView.this);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NativeExpressADView.this.listener != null) {
                            NativeExpressADView.this.listener.onADClosed(NativeExpressADView.this);
                        }
                    }
                }));
    }

    /**
     * Every call reports onRenderSuccess and onRenderFail is never called, unlike the real view,
     * whose render can fail.
     */
    public void render() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(NativeExpressADView.this);
                }
            }
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed && listener != null) {
            exposed = true;
            listener.onADExposure(this);
        }
    }
}
