/*
 * Builds a config URL from the SERVER_URL manifest value, the ad type, the pack channel and the
 * package name, then fetches it on a new daemon thread. The body is trimmed, parsed into an AdOut,
 * and the outcome is posted to the main looper so callbacks never run on the worker thread. A
 * failure while building the URL is the exception: onError then runs at once on the caller's
 * thread. Each call starts its own thread, so parallel loads of different types do not share
 * state.
 */
package com.e4c4.f092.ads;

import O00o.O00o.AdContent;
import O00o.O00o.AdOut;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.e4c4.c1ff.ManifestMeta;
import com.umeng.commonsdk.utils.Kits;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the config server (the SERVER_URL setting) for the ad result of one type, off the main
 * thread, and calls back on the main thread: a result, null for an empty 2xx body, or onError for
 * any other answer or no connection.
 */
public class ADLoader {
    private static final String TAG = "ADLoader";

    public interface ADCallback {
        void onLoaded(AdOut out);

        void onError();
    }

    public static void load(Context context, final int type, final ADCallback callback) {
        // Created on the caller's thread but bound to the main looper, so the worker's post always
        // lands on the UI thread.
        final Handler main = new Handler(Looper.getMainLooper());
        final String url;
        try {
            String base = ManifestMeta.getString(context, "SERVER_URL");
            url = (base == null ? "" : base.replaceAll("/+$", "")) + "/v1/ad/config?type=" + type
                    + "&channel=" + URLEncoder.encode(String.valueOf(Kits.getPackChannel(context)), "UTF-8")
                    + "&pkg=" + URLEncoder.encode(context.getPackageName(), "UTF-8");
        } catch (Exception e) {
            // Runs synchronously here, before load returns, unlike every other outcome, which is
            // posted.
            callback.onError();
            return;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                AdOut out = null;
                boolean ok = false;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Gives up after 5 s without a connection or 10 s without data; both throw and
                    // land in the catch below.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(10000);
                    int code = conn.getResponseCode();
                    // Only a 2xx code reads the body; a 3xx, 4xx or 5xx is logged and leaves ok
                    // false, so the caller gets onError.
                    if (code >= 200 && code < 300) {
                        String body = read(conn.getInputStream()).trim();
                        // An empty or all-whitespace body is a success with a null result, and
                        // callers must handle onLoaded(null); malformed JSON throws and leaves ok
                        // false.
                        out = body.length() == 0 ? null : parse(new JSONObject(body));
                        ok = true;
                    } else {
                        Log.e(TAG, "type " + type + ": HTTP " + code);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "type " + type + ": " + e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Final copies are needed because the posted Runnable is an anonymous class and
                // can only capture final locals.
                final AdOut result = out;
                final boolean loaded = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded) {
                            callback.onLoaded(result);
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        }, "ADLoader-" + type);
        // A daemon thread does not keep the process alive if the request hangs.
        t.setDaemon(true);
        t.start();
    }

    private static String read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at end of stream; it returns 0 only for a zero-length buffer, which
            // this 4096-byte buffer never is.
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return bos.toString("UTF-8");
        } finally {
            // Closes the stream even when reading throws, before the exception reaches the caller.
            in.close();
        }
    }

    /**
     * brandId is read with getLong, so one source without it throws and fails the whole result;
     * every other field uses opt and falls back to 0 or "".
     */
    private static AdOut parse(JSONObject json) throws Exception {
        List<AdContent> ads = new ArrayList<AdContent>();
        JSONArray array = json.optJSONArray("ads");
        // A missing "ads" array ends the loop at once and yields an empty source list rather than
        // null.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject ad = array.getJSONObject(i);
            ads.add(new AdContent(ad.getLong("brandId"), ad.optInt("style"), ad.optInt("type"),
                    ad.optString("appId"), ad.optString("codeIdHorizontal"), ad.optString("codeIdVertical"),
                    ad.optString("position"), ad.optLong("delay"), ad.optString("cld")));
        }
        return new AdOut(ads, json.optLong("delay"), json.optLong("limit"));
    }
}
