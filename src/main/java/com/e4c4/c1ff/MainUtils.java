/*
 * Connects the app to channel-specific game and ad SDKs and puts activity windows into immersive
 * full screen. initSDK returns early outside the main process; otherwise it stores the context in
 * sAppContext and, for ad packages, chooses an init path by pack channel, recording the outcome in
 * Global flags. BackPressed, invokeMethod and initOppoGameSdk reach static methods of
 * GameSDKFactory through reflection, logging and swallowing every failure. openFullScreenModel
 * applies the window settings at once and then again after 0.5, 2 and 5 seconds through
 * FullScreenRunnable.
 */
package com.e4c4.c1ff;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.e4c4.f092.stub.AdSDK;
import com.e4c4.f092.stub.GameSDK;
import com.e4c4.f092.stub.GameSDKFactory;
import com.e4c4.f092.utils.ChannelConfig;
import com.e4c4.f092.utils.Global;
import com.e4c4.f092.utils.ProcessUtil;
import com.umeng.commonsdk.utils.Kits;

import java.lang.reflect.Method;

public class MainUtils {

    private static final String TAG = "MainUtils-vivi";

    /**
     * Set only by initSDK, after the main-process check passes; before that, and in other
     * processes, it keeps its prior value.
     */
    public static Context sAppContext;

    public static void BackPressed(Activity activity) {
        Log.e(TAG, "MainUtils-BackPressed");

        String method = "exit";

        // Catching Throwable covers a missing class or method and anything thrown inside exit, so
        // a back press never crashes here.
        try {
            Log.e(TAG, "invokeMethod：" + method);

            Class<?> factoryClass = Class.forName("com.e4c4.f092.stub.GameSDKFactory");
            Method factoryMethod = factoryClass.getMethod(method, Activity.class);
            // The receiver is null because the target is static; an exception from exit arrives
            // wrapped in InvocationTargetException and is caught below.
            factoryMethod.invoke(null, activity);
        } catch (Throwable ex) {
            ex.printStackTrace();
            Log.e(TAG, "反射失败：" + ex.getMessage());
        }
    }

    // 反射对应类的对应方法。
    public static void invokeMethod(String method, Activity activity) {
        // The name is looked up with a single Activity parameter, so a name GameSDKFactory lacks
        // ends in NoSuchMethodException. The success log follows invoke and prints only when the
        // call returned normally.
        try {
            Class<?> factoryClass = Class.forName("com.e4c4.f092.stub.GameSDKFactory");
            Method factoryMethod = factoryClass.getMethod(method, Activity.class);
            factoryMethod.invoke(null, activity);

            Log.e("UT", "invokeMethod：" + method);
        } catch (Throwable ex) {
            ex.printStackTrace();
            Log.e("UT", "err：" + ex.getMessage());
        }
    }

    public static void initOppoGameSdk(Context context, String appid, String appSecret) {
        Log.e(TAG, "MainUtils-initOppoGameSdk");

        String method = "init";

        try {
            Log.e(TAG, "invokeMethod：" + method);

            Class<?> factoryClass = Class.forName("com.e4c4.f092.stub.GameSDKFactory");
            // The lookup asks for an Activity first parameter, so the context passed in must be an
            // Activity; any other Context makes invoke throw IllegalArgumentException, which is
            // caught and logged.
            Method factoryMethod = factoryClass.getMethod(method, Activity.class, String.class, String.class);
            factoryMethod.invoke(null, context, appid, appSecret);

        } catch (Throwable ex) {
            ex.printStackTrace();
            Log.e(TAG, "反射失败：" + ex.getMessage());

        }
    }

    public static void initSDK(Context context) {
        Log.e(TAG, "MainUtils-initSDK(), context: " + context);

        boolean isMainProcess = ProcessUtil.isMainProcess(context, Kits.hasShowPermissionView(context));
        // Returning here leaves sAppContext and the Global flags untouched in secondary processes.
        if (!isMainProcess) {
            Log.d(TAG, "不是主进程，跳过当前逻辑！");
            return;
        }

        sAppContext = context;

        String packChannel = Kits.getPackChannel(context);
        String umengChannel = ChannelConfig.getInstance(context).getUmengChannel();
        Log.d(TAG, "packChannel: " + packChannel + ", umengChannel: " + umengChannel);

        Log.e(TAG, "在这先预初始化友盟sdkUMConfigure.preInit()。");

        if (Kits.hasShowPermissionView(context)) {
            Log.e(TAG, "用户上次已同意过隐私政策了，并且获得全部所需权限，在这里真正初始化友盟sdkUMConfigure.init()。");
        }

        // Packages that are not ad packages get no SDK init from this method.
        if (Kits.isADPackage(context)) {
            // 是投放包，在这里初始化SDK。
            if ("atmob".equals(packChannel)) {
                String atmChannel = ChannelConfig.getInstance(context).getAtmChannel();
                Log.d(TAG, "atmChannel: " + atmChannel);

                boolean isStrictPkg = false;
                // Only these three prefixes mark a strict package: "TT01" is strict, "HW01" is
                // not.
                if (atmChannel.startsWith("SD") || atmChannel.startsWith("TT") || atmChannel.startsWith("KS")) {
                    isStrictPkg = true;
                }

                Log.d(TAG, "isStrictPkg: " + isStrictPkg);

                // Non-strict packages initialise right away; strict ones only once
                // hasShowPermissionView is true, and otherwise this call leaves both Global flags
                // as they were.
                if (!isStrictPkg || Kits.hasShowPermissionView(context)) { // 不同包使用不同的初始化策略。
                    // 初始化SDK
                    initGameSdkWhenApplicationOncreate(context, packChannel);
                    initAdSdkWhenApplicationOncreate(context, packChannel);

                    // These flags mean init was requested: ad init reports success or error later
                    // through the callback, which does not touch them.
                    Global.gameSdkInitedInApplication = true;
                    Global.adSdkInitedInApplication = true;
                }
            } else if ("vivo".equals(packChannel)) {
                // 初始化SDK
                initGameSdkWhenApplicationOncreate(context, packChannel);

                // The vivo path starts only the game SDK and leaves adSdkInitedInApplication
                // unchanged.
                Global.gameSdkInitedInApplication = true;
            }
        }
    }

    // 一般在application的oncreate()里面初始化SDK。
    private static void initGameSdkWhenApplicationOncreate(Context context, String packChannel) {
        Log.d(TAG, "initSdkWhenApplicationOncreate()");

        // The values are read as appid, secret, appKey, mediaId but passed to init as appid,
        // appKey, secret, mediaId.
        String appid = Kits.getOpenAppid(context);
        String secret = Kits.getOpenSecret(context);
        String appKey = Kits.getOpenAppKey(context);
        String mediaId = Kits.getOpenMediaId(context);

        Log.e(TAG, "appid：" + appid);

        // Nothing here catches exceptions, so a failing lookup or init propagates out through
        // initSDK.
        GameSDK gameSdk = GameSDKFactory.getInstance().getGameSDK(packChannel);

        Log.e(TAG, "MainUtils-gameSdk: " + gameSdk);

        gameSdk.init(context, appid, appKey, secret, mediaId);

        Log.e(TAG, "MainUtils-gameSdk.init-end");

    }

    // 一般在application的oncreate()里面初始化SDK。
    private static void initAdSdkWhenApplicationOncreate(Context context, String packChannel) {
        Log.d(TAG, "initAdSdkWhenApplicationOncreate()");

        String appid = Kits.getOpenAppid(context);
        String secret = Kits.getOpenSecret(context);
        String appKey = Kits.getOpenAppKey(context);
        String mediaId = Kits.getOpenMediaId(context);

        Log.e(TAG, "appid：" + appid);

        AdSDK adSDK = GameSDKFactory.getInstance().getAdSDK(packChannel);

        Log.e(TAG, "MainUtils-adSDK:" + adSDK);

        // Both callbacks only log; the outcome is not stored anywhere.
        adSDK.init(context, appid, appKey, secret, mediaId, new AdSDK.OnInitCallback() {

            @Override
            public void onInitSuccess() {
                Log.e(TAG, "sdk-onInitSuccess()");

            }

            @Override
            public void onInitError() {
                Log.e(TAG, "sdk-onInitError()");

            }

        });

    }

    /**
     * 当手机有刘海屏时正确设置布局使其能够全屏显示。
     */
    public static void applyFullScreenModel(Activity activity) {
        Log.e(TAG, "openFullScreenModel(): " + activity.getLocalClassName());

        // Below Android P only window flags change; giving the same bits as value and mask sets
        // these three and leaves other flags alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR, WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        } else {
            // P and Q use SHORT_EDGES; from R the mode becomes ALWAYS and the decor stops fitting
            // system windows, an API that exists only from R.
            int cutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                cutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
                activity.getWindow().setDecorFitsSystemWindows(false);
            }
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR, WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);

            // The attributes are read, changed and written back, because changing lp alone does
            // not update the window.
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

            lp.layoutInDisplayCutoutMode = cutoutMode;
            activity.getWindow().setAttributes(lp);

            int systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();

            int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

            // ORing keeps any visibility bits already set on the decor view.
            systemUiVisibility |= flags;
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        }
    }

    public static void openFullScreenModel(Activity activity) {

        applyFullScreenModel(activity);

        // 延时再次设置全面屏
        View decor = activity.getWindow().getDecorView();
        // Each delay counts from this call, not from the previous run, so the settings are
        // reapplied at 0.5 s, 2 s and 5 s, each by its own runnable.
        decor.postDelayed(new FullScreenRunnable(activity), 500);// 半秒
        decor.postDelayed(new FullScreenRunnable(activity), 2000);// 2秒
        decor.postDelayed(new FullScreenRunnable(activity), 5000);// 5秒
    }

}
