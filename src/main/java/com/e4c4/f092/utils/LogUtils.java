/*
 * Turns each ad event into one error-level line under the tag AdEvent, shaped as "event: brand=…,
 * type=…, appid=…, codeid=…" plus an optional tail. The tests count these lines by that prefix.
 * All five public methods funnel into log and ignore their context argument.
 */
package com.e4c4.f092.utils;

import android.content.Context;
import android.util.Log;

/**
 * One log line per ad event, with the network (brand), the ad type, the ids and any detail.
 */
public class LogUtils {
    private static final String TAG = "AdEvent";

    public static void adStart(Context context, String appid, String codeid, int brand, int adType, String extra) {
        log("start", appid, codeid, brand, adType, extra);
    }

    public static void adSuccess(Context context, String appid, String codeid, int brand, int adType, String extra) {
        log("success", appid, codeid, brand, adType, extra);
    }

    public static void adClick(Context context, String appid, String codeid, int brand, int adType, String extra) {
        log("click", appid, codeid, brand, adType, extra);
    }

    public static void adClose(Context context, String appid, String codeid, int brand, int adType, String extra) {
        log("close", appid, codeid, brand, adType, extra);
    }

    public static void adNone(Context context, String appid, String codeid, int brand, int adType, String label, String msg) {
        // The label and the message are joined with a space, so a null in either one shows as the
        // word null instead of dropping the tail.
        log("none", appid, codeid, brand, adType, label + " " + msg);
    }

    private static void log(String event, String appid, String codeid, int brand, int adType, String extra) {
        // The tail comes after a comma only when it is non-empty; null and empty both leave the
        // line ending at codeid.
        Log.e(TAG, event + ": brand=" + brand + ", type=" + adType + ", appid=" + appid + ", codeid=" + codeid
                + (extra == null || extra.length() == 0 ? "" : ", " + extra));
    }
}
