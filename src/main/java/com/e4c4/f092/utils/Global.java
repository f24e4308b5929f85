/*
 * Holds process-wide statics that init fills from a single context: the channel read from the
 * manifest through Kits, the application context instead of the caller's, and a handler on the
 * main looper. Until init runs, all three are null; the two SDK flags start false and are set
 * elsewhere.
 */
package com.e4c4.f092.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.utils.Kits;

/**
 * Process-wide state: the pack channel, the application context (APP_CONTEXT) that processors
 * inflate their views with, a main-looper handler, and whether the Application inited the SDKs.
 */
public class Global {
    public static String PACK_CHANNEL;
    public static Context APP_CONTEXT;
    public static Handler handler;
    public static boolean gameSdkInitedInApplication = false;
    public static boolean adSdkInitedInApplication = false;

    public static void init(Context context) {
        PACK_CHANNEL = Kits.getPackChannel(context);
        APP_CONTEXT = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
    }
}
