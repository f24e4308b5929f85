/*
 * Starts the vivo ad SDK and reports the outcome through the caller's OnInitCallback. init either
 * uses the supplied mediaId or, when none is given, asks ADLoader for server data and takes the
 * media id from the chosen AdContent. Both paths end in doInit. The _init flag is set only by the
 * SDK's success callback, so once that has happened every later init call answers success at once,
 * while after a failure the next call tries again.
 */
package com.e4c4.f092.games;

import O00o.O00o.AdOut;
import O00o.O00o.AdContent;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.e4c4.f092.ads.ADLoader;
import com.e4c4.f092.stub.AdSDK;
import com.umeng.commonsdk.utils.Kits;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

public class VivoAdSDK implements AdSDK {

    /**
     * Overwritten on every init call, including calls that return early because the SDK has
     * already started.
     */
    public static String APPID;


    public static double VIVO_SB_LOCATION_LAT;
    public static double VIVO_SB_LOCATION_LNG;
    public static String VIVO_SB_IMEI;

    static {
        VIVO_SB_LOCATION_LAT = 198.35;
        VIVO_SB_LOCATION_LNG = 568.35;
        VIVO_SB_IMEI ="129948456089";
    }


    private static final String TAG = "ViviAdSDK-" + "vivi";

    private boolean _init = false;
    @Override
    public void init(Context context, String appid, String appkey, String appSecret, String mediaId, OnInitCallback callback) {
        Log.d(TAG, "VivoAdSDK-init()");
        Log.e(TAG, String.format("_appid: %s, _appKey: %s, _appSecret: %s, _mediaId: %s, ", appid, appkey, "***", mediaId));
        APPID = appid;

        if (_init) {
            Log.d(TAG, "已初始化过，直接回调callback.onInitSuccess();");
            callback.onInitSuccess();
            return;
        }

        // A null, blank or literal "null" media id counts as not configured; for example "  "
        // trims to length 0 and takes the server path instead of going straight to doInit.
        if (mediaId == null || mediaId.trim().length() == 0 || "null".equals(mediaId)) {
            loadServerParamsAndDoInit(context, appid, appkey, appSecret, mediaId, callback);
            return;
        }

        doInit(context, appid, appkey, appSecret, mediaId, callback);
    }

    private void loadServerParamsAndDoInit(Context context, String appid, String appkey, String appSecret, String mediaId, OnInitCallback callback) {
        Log.e(TAG, "loadServerParamsAndDoInit()");
        // Success here only yields a media id, and the SDK is not running until doInit's callback
        // fires, so the caller hears the result either from the error branches below or from
        // doInit.
        ADLoader.load(context, 1, new ADLoader.ADCallback() {
            @Override
            public void onLoaded(AdOut out) {
                Log.e(TAG, "ADLoader.load-onLoaded(), splash out = " + out);
                if (out != null) {
                    // The media id used is the app id field of the AdContent that Kits picks from
                    // the loaded result.
                    AdContent adContent = Kits.decideAdContent(out, 1);
                    String serverMediaId = adContent.getAppId();
                    Log.e(TAG, "获取的服务器mediaId:" + serverMediaId);
                    doInit(context, appid, appkey, appSecret, serverMediaId, callback);
                } else {
                    Log.e(TAG, "请求服务器失败，vivo sdk初始化失败！");
                    _init = false;
                    callback.onInitError();
                }
            }

            @Override
            public void onError() {
                // 开屏请求错误
                Log.e(TAG, "ADLoader.load-onError(),vivo sdk初始化失败！");
                _init = false;
                callback.onInitError();
            }
        });
    }

    private void doInit(Context context, String appid, String appkey, String appSecret, String mediaId, OnInitCallback callback) {
        Log.e(TAG, "doInit()");
        VOpenLog.setEnableLog(true);
        // Read only in the failure branch, to log how long the attempt took.
        long startTime = System.currentTimeMillis();
        // The config carries just the media id, which is either the caller's or the server's, and
        // the custom controller.
        VAdConfig vAdConfig = new VAdConfig.Builder()
                .setMediaId(mediaId)
                .setCustomController(new VCustomController() {
                    /**
                     * 是否允许SDK收集安装的应用列表
                     * @return true 允许 ? false 禁止
                     */
                    @Override
                    public boolean isCanUseApplist() {
                        return false;
                    }
                })
                .build();

        // The SDK takes an Application, so the application context is cast instead of passing the
        // given context, which may be an Activity.
        VivoAdManager.getInstance().init((Application) context.getApplicationContext(), vAdConfig, new VInitCallback() {
            @Override
            public void suceess() {
                Log.d(TAG, "vivo-SDKInit-suceess");
                // Because the flag is set only here, the early-return branch in init is reachable
                // only after a real success.
                _init = true;
                callback.onInitSuccess();
            }

            @Override
            public void failed(VivoAdError vivoAdError) {
                Log.d(TAG, "vivo-SDKInit-failed: " + vivoAdError.toString());
                Log.d(TAG, "VivoAdSDK-init耗时：" + (System.currentTimeMillis() - startTime));
                _init = false;
                // A failed init reports an error, so no ad loads on an SDK that did not start.
                callback.onInitError();
            }
        });

    }
}
