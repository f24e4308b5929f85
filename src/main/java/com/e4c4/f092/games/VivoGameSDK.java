/*
 * Wires the vivo union SDK into the game: init starts it, records the launch activity's class name
 * and registers activity lifecycle callbacks. The account library "vivo_account_sdk" is loaded
 * once on a background daemon thread; a static lock and three flags share its state with the
 * privacy notice, login and exit. The privacy notice waits until loading ends and is then posted
 * to the main thread. When the game activity is created, login retries every 100 ms while the
 * library is still loading, then registers an account callback, logs in and queries real-name
 * status. Exit shows vivo's exit dialog only when the library loaded, otherwise it ends the app
 * directly.
 */
package com.e4c4.f092.games;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.e4c4.c1ff.MainUtils;
import com.e4c4.f092.stub.GameSDK;
import com.umeng.commonsdk.utils.Kits;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloadAdHelper;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloatExtraAdListener;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Objects;

public class VivoGameSDK implements GameSDK {

    private static final String TAG = "ViviGameSDK-" + "vivi";
    /**
     * Guards the three static flags below; the preload thread also calls notifyAll on it when
     * loading ends, waking threads that wait for the library.
     */
    private static final Object VIVO_NATIVE_LOCK = new Object();
    /**
     * Set on the first preload and never cleared, so the library load is attempted at most once
     * per process, even after a failure.
     */
    private static boolean sVivoNativeLoading = false;
    /**
     * True once the load attempt has ended, whether it worked or not; waiters loop on this flag.
     */
    private static boolean sVivoNativeLoadDone = false;
    /**
     * True only if System.loadLibrary returned normally; read by login, exit and the privacy
     * notice.
     */
    private static boolean sVivoNativeLoadSuccess = false;
    /**
     * Empty until the account callback reports a login; while it is empty, each creation of the
     * game activity tries to log in again.
     */
    private String mUid = "";

    /**
     * Fully qualified class name of the game's launch activity; isGameActivity compares against
     * it.
     */
    private String _originalActivityName;

    private boolean _init = false;

    @Override
    public void init(Context context, String appid, String appkey, String appSecret, String mediaId) {
        Log.d(TAG, "VivoGameSDK-init(), context: " + context);
        Log.e(TAG, String.format("_appid: %s, _appKey: %s, _appSecret: %s, _mediaId: %s, ", appid, appkey, "***", mediaId));

        // Refreshed on every call, before the already-started check.
        _originalActivityName = Kits.getOriginalActivityName(context);
        Log.d(TAG, "_originalActivityName: " + _originalActivityName);

        if (_init) {
            Log.d("vivi", "VivoGameSDK已初始化过，直接返回");
            return;
        }

        Log.e(TAG, "初始化vivo联运sdk：VivoUnionSDK.initSdk()");
        // The privacy state sets the config flag and also decides whether the privacy notice is
        // sent now or left for onPrivacyAgreed.
        boolean isPassPrivacy = Kits.hasShowPermissionView(context);
        VivoConfigInfo vivoConfigInfo = new VivoConfigInfo();
        vivoConfigInfo.setPassPrivacy(isPassPrivacy);
        VivoUnionSDK.initSdk(context, appid, false, vivoConfigInfo);
        // 先异步预加载 native 库
        preloadVivoNativeAsync();


        try {
            Log.d(TAG, "VivoGameSDK-init()-registerActivityLifecycleCallbacks()");
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());

            // If the user has not agreed yet, onPrivacyAgreed sends the notice later instead.
            if (isPassPrivacy) {
                notifyPrivacyAgreedAfterNativeReady(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set even if registering the lifecycle callbacks threw, so a failed registration is not
        // attempted again.
        _init = true;
    }

    private void registerVivoAccountCallback(Activity activity) {
        Log.d(TAG, "登录成功:VivoUnionSDK.registerAccountCallback()");
        // A new account callback is registered on every login attempt made from onActivityCreated.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String uid, String authToken) {
                mUid = uid;
                Log.d(TAG, "登录成功:VivoAccountCallback-onVivoAccountLogin()");
            }

            @Override
            public void onVivoAccountLogout(int i) {
                Log.d(TAG, "退出登录:VivoAccountCallback-onVivoAccountLogout()");
            }

            @Override
            public void onVivoAccountLoginCancel() {
                Log.d(TAG, "取消登录:VivoAccountCallback-onVivoAccountLoginCancel()");
                vivoFillRealName(activity);
                showLoginCancelDialog(activity);
            }
        });
    }

    private void showLoginCancelDialog(Activity act) {
        // Back and outside touches cannot dismiss the dialog, and its only button ends the app, so
        // cancelling login leaves no way into the game.
        AlertDialog dlg = new AlertDialog.Builder(act, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("温馨提示")
                .setMessage("必须登录VIVO账号才能进入游戏，请关闭游戏后重新登录！")
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Kits.killApp(act);
                    }
                }).create();
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    @Override
    public void login(Activity activity, OnLoginCallback onLoginCallback) {

    }

    private void exitNew(Activity activity, OnExitCallback onExitCallback) {
        Log.d(TAG, "VivoGameSDK-exitNew(), hasExitFloatAd: " + UnifiedVivoExitFloadAdHelper.hasAd());
        if (!UnifiedVivoExitFloadAdHelper.hasAd()) {
            exitOld(activity, onExitCallback);
            return;
        }

        UnifiedVivoExitFloadAdHelper.showAd(activity, new UnifiedVivoExitFloatExtraAdListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "ExitFload-onAdShow");
            }

            @Override
            public void onAdClick(int i) {
                Log.d(TAG, "ExitFload-onAdClick");
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.d(TAG, "ExitFload-onAdFailed: " + vivoAdError.getMsg());
                exitOld(activity, onExitCallback);
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "ExitFload-onAdClose");
                Kits.killApp(activity);
            }
        });
    }

    private void exitOld(Activity activity, OnExitCallback onExitCallback) {
        Log.d(TAG, "VivoGameSDK-exitOld()");
        // Without the native library the vivo exit dialog is skipped and the app ends at once.
        if (!isVivoNativeReady()) {
            Log.e(TAG, "skip VivoUnionSDK.exit because vivo native is not ready");
            Kits.killApp(activity);
            return;
        }
        // Cancel only logs and keeps the game running; confirm ends the app.
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                Log.d(TAG, "onExitCancel()");
            }

            @Override
            public void onExitConfirm() {
                Log.d(TAG, "onExitConfirm()");
                Kits.killApp(activity);
            }
        });
    }

    @Override
    public void exit(Activity activity, OnExitCallback onExitCallback) {
        Log.d(TAG, "VivoGameSDK-exit()");
        exitOld(activity, onExitCallback);
    }
    @Override
    public void moreGame(Activity activity) {
        Log.e(TAG, "startActivity111111");
        PackageManager packageManager = activity.getPackageManager();
        // Null when the vivo game center is not installed, in which case the method does nothing.
        Intent gameCenterIntent = packageManager.getLaunchIntentForPackage("com.vivo.game");
        if (gameCenterIntent == null) {
            return;
        }
        activity.startActivity(gameCenterIntent);
        Log.e(TAG, "startActivity");
    }

    @Override
    public void onActivityCreate(Activity activity) {

    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "VivoGameSDK-onActivityResult()");
    }

    @Override
    public void onPrivacyAgreed(Activity activity) {
        Log.d(TAG, "VivoGameSDK-onPrivacyAgreed(), _init: " + _init);
        notifyPrivacyAgreedAfterNativeReady(activity);
    }

    private static void preloadVivoNativeAsync() {
        synchronized (VIVO_NATIVE_LOCK) {
            // Checking and setting the flags under the lock keeps two callers from both starting a
            // load thread.
            if (sVivoNativeLoading || sVivoNativeLoadDone) {
                return;
            }
            sVivoNativeLoading = true;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "preload vivo native start");
                    // Throwable is caught because a missing or broken library raises an Error such
                    // as UnsatisfiedLinkError, not an Exception.
                    System.loadLibrary("vivo_account_sdk");
                    synchronized (VIVO_NATIVE_LOCK) {
                        sVivoNativeLoadSuccess = true;
                    }
                    Log.e(TAG, "preload vivo native success");
                } catch (Throwable throwable) {
                    Log.e(TAG, "preload vivo native failed: " + throwable.getMessage());
                } finally {
                    // Runs whether loading worked or not, so every waiter wakes and none blocks
                    // forever.
                    synchronized (VIVO_NATIVE_LOCK) {
                        sVivoNativeLoadDone = true;
                        VIVO_NATIVE_LOCK.notifyAll();
                    }
                }
            }
        }, "vivo-native-preload");
        // Daemon threads do not keep the process alive while loading or waiting.
        thread.setDaemon(true);
        thread.start();
    }

    private static void notifyPrivacyAgreedAfterNativeReady(final Context context) {
        // Starting the preload here covers calls that arrive before init; if a load already began,
        // this returns at once.
        preloadVivoNativeAsync();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ready;
                synchronized (VIVO_NATIVE_LOCK) {
                    // wait sits in a loop so that a wake-up before the load has ended just waits
                    // again.
                    while (!sVivoNativeLoadDone) {
                        try {
                            VIVO_NATIVE_LOCK.wait();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                    ready = sVivoNativeLoadSuccess;
                }
                if (!ready) {
                    Log.e(TAG, "skip VivoUnionSDK.onPrivacyAgreed because vivo native preload failed");
                    return;
                }
                // The notice is posted to the main thread rather than sent from this worker
                // thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.e(TAG, "VivoUnionSDK.onPrivacyAgreed after native ready");
                            VivoUnionSDK.onPrivacyAgreed(context);
                        } catch (Throwable throwable) {
                            Log.e(TAG, "VivoUnionSDK.onPrivacyAgreed failed: " + throwable.getMessage());
                        }
                    }
                });
            }
        }, "vivo-privacy-notify");
        thread.setDaemon(true);
        thread.start();
    }

    private static boolean isVivoNativeReady() {
        synchronized (VIVO_NATIVE_LOCK) {
            return sVivoNativeLoadSuccess;
        }
    }

    /**
     * Registered on the application, so it sees every activity; only creations of the game
     * activity lead to login.
     */
    private class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Log.d(TAG, "VivoGameSDK-onActivityCreated(), activity " + activity + ", _originalActivityName: " + _originalActivityName);
            Log.d(TAG, "MainUtils.sAppContext: " + MainUtils.sAppContext);
            // 当前 activity 非启动的游戏代码
            if (!isGameActivity(activity)) {
                return;
            }
            Log.e(TAG, "vivo mUid：" + mUid);
            if (TextUtils.isEmpty(mUid)) {
                // A library that is still loading also counts as not ready. Login then looks again
                // every 100 ms until the load has ended; a failed load skips it.
                if (!isVivoNativeReady()) {
                    Log.e(TAG, "skip vivo login because vivo native is not ready");
                    // The done flag is read under the lock; once the load has ended by this point
                    // no retry is scheduled, and login waits for the next creation of the game
                    // activity.
                    synchronized (VIVO_NATIVE_LOCK) {
                        if (!sVivoNativeLoadDone) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // A destroyed activity ends the retry chain.
                                    if (!activity.isDestroyed()) {
                                        onActivityCreated(activity, savedInstanceState);
                                    }
                                }
                            }, 100);
                        }
                    }
                    return;
                }
                Log.e(TAG, "用登录接口，触发防沉迷：VivoUnionSDK.login(activity)");
                // The account callback is registered before login starts, so it is in place when
                // the login result arrives; the real-name query starts right after without waiting
                // for login.
                registerVivoAccountCallback(activity);
                VivoUnionSDK.login(activity);
                VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {

                    @Override
                    public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                        Log.d(TAG, "isRealName是否已实名制，age为年龄信息，请根据这些信息进行防沉迷操作");
                        Log.d(TAG, "isRealName" + isRealName + "age" + age);

                        if (!isRealName) {
                            vivoFillRealName(activity);
                        }
                    }

                    @Override
                    public void onGetRealNameInfoFailed() {
                        Log.d(TAG, "//获取实名制信息失败，请自行处理是否防沉迷");
                        vivoFillRealName(activity);
                    }
                });
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.d(TAG, "VivoGameSDK-onActivityResumed: " + _originalActivityName);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    private boolean isGameActivity(Activity activity) {
        // Compares fully qualified class names; while the stored name is null, no activity
        // matches.
        return Objects.equals(activity.getClass().getName(), _originalActivityName);
    }

    private void vivoFillRealName(Activity activity) {
        Log.d(TAG, "vivoFillRealName" + activity.toString());
    }
}
