// Stand-in for the GDT ad SDK class of this name, used because the real SDK cannot be had here.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {

    private static final int NO_AD_CODE = 4001;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final ADSize adSize;
    private final String codeId;
    private final NativeExpressADListener listener;

    public interface NativeExpressADListener {

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onNoAD(AdError adError);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }

    public NativeExpressAD(Context context, ADSize adSize, String codeId,
                           NativeExpressADListener listener) {
        this.context = context;
        this.adSize = adSize;
        this.codeId = codeId;
        this.listener = listener;
    }

    /**
     * Always loads a single placeholder ad when the code id is non-empty, whatever the count.
     */
    public void loadAD(int count) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                // Only an empty code id gives onNoAD in this stub; the GDT SDK asks its ad server,
                // which can answer with no ad even for a valid code id.
                if (TextUtils.isEmpty(codeId)) {
                    listener.onNoAD(new AdError(NO_AD_CODE, "no ad: code id is empty"));
                    return;
                }
                List<NativeExpressADView> list = new ArrayList<>();
                list.add(new NativeExpressADView(context, adSize, listener));
                listener.onADLoaded(list);
            }
        });
    }
}
