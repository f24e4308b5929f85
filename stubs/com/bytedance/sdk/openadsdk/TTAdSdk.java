// Stand-in for the TT ad SDK class of this name, used because the real SDK cannot be had here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class TTAdSdk {

    private static final int INIT_FAIL_CODE = 4000;

    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static TTAdConfig config;
    private static volatile boolean initSuccess;

    public interface Callback {

        void success();

        void fail(int code, String msg);
    }

    private TTAdSdk() {
    }

    /**
     * Only the config is kept and the context is ignored, whereas the real SDK sets itself up
     * here.
     */
    public static void init(Context context, TTAdConfig config) {
        TTAdSdk.config = config;
    }

    /**
     * Posts success() to the main thread when init() was given a config with a non-empty app id,
     * and fail() otherwise.
     */
    public static void start(final Callback callback) {
        final TTAdConfig startConfig = config;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (startConfig != null && !TextUtils.isEmpty(startConfig.getAppId())) {
                    initSuccess = true;
                    callback.success();
                } else {
                    callback.fail(INIT_FAIL_CODE, "tt app id is empty");
                }
            }
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
