/*
 * Initializes the TTAdSdk and GDTAdSdk ad SDKs and records their readiness in static fields shared
 * by every caller in the process. It also offers helpers that read the app id and the
 * orientation-specific code id from AdContent. Each init method binds to the first non-empty app
 * id it receives and rejects any different id afterwards. When the SDK is already marked ready,
 * the method reports success at once; otherwise it starts the SDK and reports the outcome through
 * InitCallback.
 */
package com.e4c4.f092.ads.direct;

import O00o.O00o.AdContent;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.comm.managers.GDTAdSdk;
import com.umeng.commonsdk.utils.Kits;

public class DirectAdSdkManager {
    private static final String TAG = "DirectAd";

    /**
     * Set to the first accepted id before init runs, and kept even if init fails. A retry must
     * therefore use the same id.
     */
    private static String ttAppId;
    private static String gdtAppId;

    private static boolean ttReady;
    private static boolean gdtReady;

    public interface InitCallback {
        void onSuccess();
        void onError(String msg);
    }

    public static String appId(AdContent content) {
        if (content == null) {
            return null;
        }
        return content.getAppId();
    }

    /**
     * 0 selects the horizontal code id, and any other value selects the vertical one.
     */
    public static String codeId(AdContent content, int orientation) {
        if (content == null) {
            return null;
        }
        return orientation == 0 ? content.getCodeIdHorizontal() : content.getCodeIdVertical();
    }

    public static TTAdNative getTTAdNative(Context context) {
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    public static void initTT(final Context context, final String appid, final InitCallback callback) {
        if (TextUtils.isEmpty(appid)) {
            callback.onError("tt appid empty");
            return;
        }

        // For example, a call with "a" followed by one with "b" fails with "tt appid changed from
        // a to b", while a repeat with "a" passes.
        if (!TextUtils.isEmpty(ttAppId) && !ttAppId.equals(appid)) {
            callback.onError("tt appid changed from " + ttAppId + " to " + appid);
            return;
        }

        ttAppId = appid;

        // Also treats the SDK as ready when it was already initialized successfully outside this
        // class.
        if (ttReady || TTAdSdk.isInitSuccess()) {
            ttReady = true;
            callback.onSuccess();
            return;
        }

        try {
            TTAdConfig ttAdConfig = new TTAdConfig.Builder()
                    .appId(appid)
                    .appName(Kits.getAppName(context))
                    .allowShowNotify(false)
                    .supportMultiProcess(false)
                    .build();
            // init only applies the config. start() does the actual startup and reports
            // asynchronously through the callback below.
            TTAdSdk.init(context.getApplicationContext(), ttAdConfig);

            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    Log.e(TAG, "tt init success:" + appid);
                    ttReady = true;
                    callback.onSuccess();
                }

                @Override
                public void fail(int code, String msg) {
                    Log.e(TAG, "tt init fail:" + code + "," + msg);
                    ttReady = false;
                    callback.onError("tt init fail:" + code + "," + msg);
                }
            });

        } catch (Throwable e) {
            // A throw during init or start clears readiness and passes on the exception message.
            // ttAppId stays set.
            ttReady = false;
            callback.onError(e.getMessage());
        }
    }

    public static void initGDT(final Context context, final String appid, final InitCallback callback) {
        if (TextUtils.isEmpty(appid)) {
            callback.onError("gdt appid empty");
            return;
        }

        if (!TextUtils.isEmpty(gdtAppId) && !gdtAppId.equals(appid)) {
            callback.onError("gdt appid changed from " + gdtAppId + " to " + appid);
            return;
        }

        gdtAppId = appid;

        // Unlike the TT path, readiness here comes only from this class's own flag.
        if (gdtReady) {
            callback.onSuccess();
            return;
        }

        try {
            // GDT init counts as synchronous, so success is reported as soon as init returns
            // without throwing.
            GDTAdSdk.init(context.getApplicationContext(), appid);
            gdtReady = true;
            Log.e(TAG, "gdt init success:" + appid);
            callback.onSuccess();
        } catch (Throwable e) {
            gdtReady = false;
            callback.onError(e.getMessage());
        }
    }
}
