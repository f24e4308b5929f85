/*
 * Reports the app to a tracking endpoint at most once per local calendar day. pingOncePerDay
 * gathers the app key, channel, package, app name and device ID, stops if today is already
 * recorded or no network is up, then builds a JSON body and hands it to PingTask on a daemon
 * thread. PingTask POSTs it with the app key in a header and stores today's date only on a 2xx
 * reply, so a failed attempt is retried on a later call the same day.
 */
package com.e4c4.c1ff;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import com.umeng.commonsdk.utils.Kits;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PingSender {

    // TLS: the ping carries the device id and the app key.
    private static final String BASE_URL = "https://203.0.113.10:8090";

    /**
     * A preferences file separate from DeviceIdUtil's, holding one last-success date per app key
     * and package.
     */
    private static final String PREF = "ua_ping_prefs";
    private static final String TAG = "PingSender";

    private PingSender() {
    }

    /**
     * 每天首次有网时上报一次，并把成功日期写入本地。
     */
    public static void pingOncePerDay(Context ctx) {
        // safe turns missing meta-data into "", so the isEmpty check below catches both a missing
        // and an empty key.
        String appKey = safe(ManifestMeta.getString(ctx, "UMENG_APPKEY"));
        String channel = safe(ManifestMeta.getString(ctx, "UMENG_CHANNEL"));

        String pkg = ctx.getPackageName();
        // The ID is fetched before the app-key check, so even a skipped call may create and save a
        // fallback UUID.
        String deviceId = DeviceIdUtil.getOrCreateStableDeviceId(ctx);
        if (appKey.isEmpty()) {
            Log.w(TAG, "APP_KEY 未配置，跳过上报");
            return;
        }

        // 今日标识（本地日历）
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // With appKey "abc" and package "com.x" the key is "last_ping_abc_com.x"; a new app key
        // starts its own daily record.
        String key = "last_ping_" + appKey + "_" + pkg;
        SharedPreferences sp = ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        String last = sp.getString(key, null);
        // An exact string match on the formatted day, so the first call after the local date
        // changes sends again.
        if (today.equals(last)) {
            Log.d(TAG, "今日已上报，跳过");
            return; // 今日已上报，直接跳过
        }

        // 是否有网，无网直接跳过此次上报
        if (!hasNetwork(ctx)) {
            Log.d(TAG, "无网络，跳过本次；下次前台再试");
            return;
        }

        // Stays "none" if the app name cannot be encoded; URL-encoded text contains no quotes or
        // backslashes, so it goes into the JSON without escape().
        String name = "none";
        try {
            name = URLEncoder.encode(Kits.getAppName(ctx), StandardCharsets.UTF_8.toString());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // The SERVER_URL setting wins; BASE_URL is only the fallback. Trailing slashes are
        // stripped first, so either may end with "/".
        String base = ManifestMeta.getString(ctx, "SERVER_URL");
        final String url = (base != null ? base : BASE_URL).replaceAll("/+$", "") + "/v1/track/ping";

        // The JSON is built by hand; escape handles only backslash and double quote.
        final String json = "{"
                + "\"deviceId\":\"" + escape(deviceId) + "\","
                + "\"pkg\":\"" + escape(pkg) + "\","
                + "\"name\":\"" + name + "\","
                + "\"channel\":\"" + escape(channel) + "\""
                + "}";

        // 在子线程发起（避免主线程网络）
        Thread t = new Thread(new PingTask(url, appKey, json, sp, key, today), "UA-PingSender");
        // A daemon thread does not keep the process alive; every call that gets this far starts
        // its own thread, so two calls before the first success can both send.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Carries every value the request needs, so the background thread does not use the Context.
     */
    private static final class PingTask implements Runnable {
        private final String urlStr;
        private final String appKey;
        private final String json;
        private final SharedPreferences sp;
        private final String spKey;
        private final String today;

        PingTask(String urlStr, String appKey, String json,
                 SharedPreferences sp, String spKey, String today) {
            this.urlStr = urlStr;
            this.appKey = appKey;
            this.json = json;
            this.sp = sp;
            this.spKey = spKey;
            this.today = today;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            try {
                URL u = new URL(urlStr);
                conn = (HttpURLConnection) u.openConnection();
                // These timeouts, 5 s to connect and 10 s to read, cap how long one attempt can
                // block its thread.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(10000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestProperty("X-APP-KEY", appKey);

                byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
                // The length is the UTF-8 byte count, not the character count: a character that
                // encodes to 3 bytes adds 3.
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream os = conn.getOutputStream();
                try {
                    os.write(bytes);
                    os.flush();
                } finally {
                    try {
                        os.close();
                    } catch (Exception ignore) {
                    }
                }

                // Blocks until the reply arrives; a response without a valid status line gives -1,
                // which takes the failure branch.
                int code = conn.getResponseCode();
                if (code >= 200 && code < 300) {
                    // 记录上报成功日期
                    sp.edit().putString(spKey, today).apply();
                    Log.i(TAG, "上报成功: HTTP " + code);
                } else {
                    Log.w(TAG, "上报失败: HTTP " + code);
                }
            } catch (Exception e) {
                // Timeouts, TLS and DNS errors land here without saving the date, so the next call
                // tries again.
                Log.w(TAG, "上报异常: " + e);
            } finally {
                // Runs on both success and failure, releasing the connection either way.
                if (conn != null) try {
                    conn.disconnect();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * True only when the active network claims internet capability; an exception, such as a
     * SecurityException without network-state permission, counts as no network.
     */
    private static boolean hasNetwork(Context ctx) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return false;
            Network net = cm.getActiveNetwork();
            if (net == null) return false;
            NetworkCapabilities cap = cm.getNetworkCapabilities(net);
            return cap != null && cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception ignore) {
            return false;
        }
    }

    private static String safe(String s) {
        return s == null ? "" : s;
    }

    private static String escape(String s) {
        // Backslashes are doubled before quotes are escaped, so the added backslashes are not
        // doubled again: a"b\c becomes a\"b\\c.
        return s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
