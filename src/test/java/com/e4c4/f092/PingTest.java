/*
 * Checks that PingSender reports to the stub server at most once a day, and only with an app key
 * and a network, and that DeviceIdUtil returns a stable id. Success is judged by the date
 * PingSender stores under KEY in its own SharedPreferences file. The send runs on a thread of its
 * own, so sentOn polls that file rather than reading it once. Log counts also include what the app
 * logged while starting for the test, so the expected numbers count those lines too.
 */
package com.e4c4.f092;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.e4c4.c1ff.DeviceIdUtil;
import com.e4c4.c1ff.PingSender;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The daily ping to the stub server and the stable device id. */
public class PingTest extends TestSupport {
    /**
     * The stored value under this key is the only record of a successful send; a failed send must
     * leave it unset.
     */
    private static final String KEY = "last_ping_demo-umeng-appkey_com.e4c4.f092";

    private static SharedPreferences prefs() {
        return app().getSharedPreferences("ua_ping_prefs", Context.MODE_PRIVATE);
    }

    /** Waits for the ping's own thread to answer. */
    private static String sentOn() throws InterruptedException {
        // Polls at most 100 times with 20 ms between tries, about two seconds, then returns
        // whatever is stored, so a ping that never lands gives null instead of hanging the test.
        for (int i = 0; i < 100 && prefs().getString(KEY, null) == null; i++) {
            Thread.sleep(20);
        }
        return prefs().getString(KEY, null);
    }

    @Test
    public void theGameBackInFrontPingsTheServerOnceADay() throws Exception {
        // At app start Robolectric's network had no internet capability, so the ping waited.
        assertEquals(1, logs("PingSender", "无网络"));
        device(true, true);
        ActivityController<? extends Activity> game = openGame();
        // Going to the background and then back to the front before resuming is the path that
        // sends the ping here; the device is online again by the time the game resumes.
        device(false, true);
        game.pause().stop();
        device(true, true);
        game.restart().resume();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), sentOn());
        // A second call on the same day finds today's date stored and is expected to log once
        // instead of sending.
        PingSender.pingOncePerDay(app());
        assertEquals(1, logs("PingSender", "今日已上报"));
    }

    @Test
    public void nothingIsSentWithoutAnAppKeyOrNetworkAndTheDateIsKeptOnlyOnSuccess() throws Exception {
        PingSender.pingOncePerDay(app());
        // Two lines: one from the app's start and one from this call, since the device is still
        // offline at this point.
        assertEquals(2, logs("PingSender", "无网络"));
        device(true, true);
        // Points the ping at a path the stub server has no file for, so the server answers 404.
        meta("SERVER_URL", "http://127.0.0.1:8090/nothing/");
        PingSender.pingOncePerDay(app());
        // The send runs off the main thread, so the sleep gives it time to fail and log before the
        // checks.
        Thread.sleep(500);
        assertEquals(1, logs("PingSender", "上报失败: HTTP 404"));
        // After the 404 nothing is stored, so a later call on the same day still tries again.
        assertNull(prefs().getString(KEY, null));
        // Without the key, the call must stop before sending and log its own line.
        meta("UMENG_APPKEY", null);
        PingSender.pingOncePerDay(app());
        assertEquals(1, logs("PingSender", "APP_KEY 未配置"));
    }

    @Test
    public void deviceIdIsTheLowercaseAndroidIdElseAStoredUuid() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "ABCDEF0123456789");
        // The id comes back as the ANDROID_ID in lower case.
        assertEquals("abcdef0123456789", DeviceIdUtil.getOrCreateStableDeviceId(app()));
        // For this value the util does not return the ANDROID_ID; it returns a 36-character id
        // instead, and the next call returns the same one.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String uuid = DeviceIdUtil.getOrCreateStableDeviceId(app());
        assertNotEquals("9774d56d682e549c", uuid);
        assertEquals(36, uuid.length());
        assertEquals(uuid, DeviceIdUtil.getOrCreateStableDeviceId(app()));
    }
}
