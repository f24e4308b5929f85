// Stand-in for the vivo account SDK's VivoUnionSDK: the real SDK cannot be had here.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/** Signs in with a stand-in dialog and a generated account; every callback is posted to the main looper. */
public class VivoUnionSDK {

    /** Kept as given by initSdk; the stand-in does not act on them. */
    private static volatile Context sContext;
    private static volatile String sAppId;
    private static volatile boolean sDebug;
    private static volatile VivoConfigInfo sConfigInfo;

    private static volatile VivoAccountCallback sAccountCallback;

    private VivoUnionSDK() {
    }

    public static void initSdk(Context context, String appId, boolean isDebug, VivoConfigInfo configInfo) {
        sContext = context == null ? null : context.getApplicationContext();
        sAppId = appId;
        sDebug = isDebug;
        sConfigInfo = configInfo;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        sAccountCallback = callback;
    }

    /** Shows a sign-in dialog; 登录 reports a generated account, 取消 reports a cancelled login. */
    public static void login(final Activity activity) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle("vivo账号登录")
                        .setMessage("这是替身登录：此处没有真正的vivo账号SDK，点“登录”将以一个随机生成的测试账号登录。")
                        .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Each login makes new random ids, so the same user gets a
                                // different uid every time; the real SDK reports the signed-in
                                // vivo account's own identity.
                                final String uid = UUID.randomUUID().toString().replace("-", "");
                                final String authToken = UUID.randomUUID().toString().replace("-", "");
                                final String userName = "vivo_" + uid.substring(0, 8);
                                postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        VivoAccountCallback callback = sAccountCallback;
                                        if (callback != null) {
                                            callback.onVivoAccountLogin(userName, uid, authToken);
                                        }
                                    }
                                });
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        VivoAccountCallback callback = sAccountCallback;
                                        if (callback != null) {
                                            callback.onVivoAccountLoginCancel();
                                        }
                                    }
                                });
                            }
                        })
                        .create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    /** Every account counts as a verified adult. */
    public static void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // A fixed answer; the real SDK reports the signed-in account's actual
                    // real-name status and age.
                    callback.onGetRealNameInfoSucc(true, 18);
                }
            }
        });
    }

    /** Shows an exit dialog; 退出 confirms, 取消 cancels. */
    public static void exit(final Activity activity, final VivoExitCallback callback) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing() || callback == null) {
                    return;
                }
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle("退出游戏")
                        .setMessage("确定要退出游戏吗？")
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onExitConfirm();
                                    }
                                });
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onExitCancel();
                                    }
                                });
                            }
                        })
                        .create();
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /** Nothing in the stand-in waits for the consent. */
    public static void onPrivacyAgreed(Context context) {
    }

    private static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
