// Stand-in for the GDT ad SDK class of this name, used because the real SDK cannot be had here.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import standin.StandInAdViews;

/**
 * Placeholder banner. loadAD() fills it with a 320x50 dp box when the code id is non-empty.
 */
public class UnifiedBannerView extends FrameLayout {

    private static final int NO_AD_CODE = 4001;
    private static final int WIDTH_DP = 320;
    private static final int HEIGHT_DP = 50;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String codeId;
    private UnifiedBannerADListener listener;
    private boolean loaded;
    private boolean exposed;

    public UnifiedBannerView(Activity activity, String codeId, UnifiedBannerADListener listener) {
        super(activity);
        this.codeId = codeId;
        this.listener = listener;
    }

    /**
     * The placeholder never refreshes, so the interval is ignored.
     */
    public void setRefresh(int seconds) {
    }

    /**
     * No banner is fetched, so the result rests only on the code id, whereas the real view
     * requests one and can call onNoAD even for a valid code id.
     */
    public void loadAD() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(codeId)) {
                    listener.onNoAD(new AdError(NO_AD_CODE, "no ad: code id is empty"));
                    return;
                }
                removeAllViews();
                addView(createBox());
                loaded = true;
                listener.onADReceive();
                if (isAttachedToWindow()) {
                    expose();
                }
            }
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
        loaded = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        expose();
    }

    private void expose() {
        if (loaded && !exposed && listener != null) {
            exposed = true;
            listener.onADExposure();
        }
    }

    private FrameLayout createBox() {
        return StandInAdViews.createBox(getContext(), WIDTH_DP, HEIGHT_DP, 0xFF1976D2,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onADClicked();
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onADClosed();
                        }
                    }
                });
    }
}
