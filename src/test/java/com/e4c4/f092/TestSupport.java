/*
 * Sets up the Robolectric base the other tests extend. One stub HTTP server per test class serves
 * each ad type's config from a temporary folder, and helpers write those configs, edit manifest
 * meta-data, fake the process's importance and network state, open the game activity and find
 * views by text. After every test, reset replaces the singletons and clears the static flags the
 * app set, and every config file is deleted, so tests do not depend on their order. pump is what
 * lets work finished on background threads post back to the paused main looper.
 */
package com.e4c4.f092;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.e4c4.f092.ads.reward.RewardProcessor;
import com.e4c4.f092.stub.GameSDKFactory;
import com.e4c4.f092.utils.AdStatusManager;
import com.e4c4.f092.utils.Global;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

/**
 * Base of the tests: the app from the manifest under Robolectric, the stub server over a temp
 * folder of configs, pumping the main looper while background loads finish, and clearing the
 * process-wide state that one app run leaves behind.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    /**
     * Shared by every test of one class: started before the first test and stopped after the last.
     */
    private static HttpServer server;
    private static File dir;

    @BeforeClass
    public static void startServer() throws Exception {
        // A fresh folder for each test class; config writes each type's file into it as type.json.
        dir = Files.createTempDirectory("configs").toFile();
        // Fixed port 8090; PingTest's SERVER_URL pointing at a missing path uses this same port.
        server = StubServer.start(dir, 8090);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test. Once the files are gone, a type has no config and the server
        // answers 404 for it, until a test writes one again.
        reset();
        for (File file : dir.listFiles()) {
            file.delete();
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Changes a manifest setting of the running app (null removes it). */
    protected static void meta(String key, String value) {
        // Edits the package info Robolectric keeps for the app in place, so later meta-data reads
        // through the package manager see the change without a restart.
        Bundle metaData = shadowOf(app().getPackageManager())
                .getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData;
        if (value == null) {
            metaData.remove(key);
        } else {
            metaData.putString(key, value);
        }
    }

    /** How many lines of a log tag contain text. */
    protected static int logs(String tag, String text) {
        int n = 0;
        // A text counts when it is contained in a message, so a line containing it twice still
        // counts once; the log includes what the app wrote while starting for this test.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                n++;
            }
        }
        return n;
    }

    /** Serves json for type (null removes it, so the server answers 404). */
    protected static void config(int type, String json) throws Exception {
        // For example, type 6 is served from 6.json.
        File file = new File(dir, type + ".json");
        if (json == null) {
            file.delete();
        } else {
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Builds the JSON the loader parses; with no ads the array is empty, so bundle(0, 0) gives
     * {"delay":0,"limit":0,"ads":[]}.
     */
    public static String bundle(long delay, long limit, String... ads) {
        return "{\"delay\":" + delay + ",\"limit\":" + limit + ",\"ads\":[" + String.join(",", ads) + "]}";
    }

    /**
     * Values are inserted without escaping, so they must not contain quotes. The one code fills
     * both the horizontal and the vertical code id, and cld is c followed by the brand, such as
     * c107.
     */
    public static String ad(int brand, int style, int type, String appId, String code, String position, long delay) {
        return "{\"brandId\":" + brand + ",\"style\":" + style + ",\"type\":" + type + ",\"appId\":\"" + appId
                + "\",\"codeIdHorizontal\":\"" + code + "\",\"codeIdVertical\":\"" + code + "\",\"position\":\""
                + position + "\",\"delay\":" + delay + ",\"cld\":\"c" + brand + "\"}";
    }

    /** Runs the main looper for ms of real time, so that loads on other threads come back. */
    public static void pump(long ms) throws InterruptedException {
        // Counts real time, not looper time: it idles the main looper, sleeps 10 ms so other
        // threads can post, and repeats until ms have passed.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        // A last idle runs whatever was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The device's part: whether this app's process is in the foreground, and whether the network
     * is up.
     */
    public static void device(boolean inFront, boolean online) {
        Application app = app();
        // Android names the app's process after its package; Robolectric leaves the name unset.
        app.getApplicationInfo().processName = app.getPackageName();
        // Replaces the whole process list with this one entry, so any check of this app's
        // importance sees foreground or cached.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        info.importance = inFront ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets both the older NetworkInfo and the active network's capabilities, so code that
        // checks either one sees the same state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, online));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Offline drops the capabilities altogether, so a check for the internet capability fails.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online ? caps : null);
    }

    /** The views the ads have added to the window manager: all but the windows' own decor views. */
    protected static List<View> windowViews(Activity activity) {
        List<View> views = new ArrayList<View>();
        // Filtering by the class-name suffix drops the decor views of the activity and of any
        // dialog, which leaves only the views added to the window manager directly.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (!v.getClass().getName().endsWith(".DecorView")) {
                views.add(v);
            }
        }
        return views;
    }

    /** The views under root (root included) showing text. */
    protected static List<View> withText(View root, String text) {
        List<View> found = new ArrayList<View>();
        // Matches only the whole text. An EditText is a TextView, so searching for an empty string
        // also finds empty input fields.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            found.add(root);
        }
        // Depth-first, so views come back in layout order, each parent before its children.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(withText(((ViewGroup) root).getChildAt(i), text));
        }
        return found;
    }

    /** Clicks the first view under root showing text. */
    protected static boolean click(View root, String text) {
        List<View> found = withText(root, text);
        // Returns false when nothing matches; otherwise it returns what performClick gives for the
        // first view found.
        return !found.isEmpty() && found.get(0).performClick();
    }

    /** The game's activity as the app opens it: created, started and resumed. */
    public static ActivityController<? extends Activity> openGame() throws Exception {
        // The activity is named only by its class name and loaded at run time. setup takes it
        // through create, start and resume and makes it visible.
        Intent intent = new Intent().setClassName("com.e4c4.f092", "com.unity3d.player.UnityPlayerActivity");
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    /** Clears what one app run leaves in statics, so the next test's app starts afresh. */
    public static void reset() throws Exception {
        // Jason's constructor is private; a new instance goes into INSTANCE, and the static
        // controllers map is cleared separately, since a new instance leaves statics as they were.
        Constructor<Jason> jason = Jason.class.getDeclaredConstructor();
        jason.setAccessible(true);
        set(Jason.class, "INSTANCE", jason.newInstance());
        ((HashMap<?, ?>) get(Jason.class, "controllers")).clear();
        set(GameSDKFactory.class, "INSTANCE", construct(GameSDKFactory.class));
        set(RewardProcessor.class, "lastTime", 0L);
        // Static flags the app sets while starting; clearing them makes the next test's app run
        // its init again.
        Global.PACK_CHANNEL = null;
        Global.gameSdkInitedInApplication = false;
        Global.adSdkInitedInApplication = false;
        // Marks every ad kind as not showing, so an ad one test left open does not carry over into
        // the next.
        for (String key : new String[]{"BANNER", "INTER", "NT_INTER", "INTER_VIDEO", "REWARDVIDEO", "FLOAT_ICON"}) {
            AdStatusManager.getInstance().setShowing(key, false);
        }
    }

    /**
     * Works even when the no-argument constructor is private.
     */
    private static <T> T construct(Class<T> cls) throws Exception {
        Constructor<T> c = cls.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    /**
     * Reads a static field, which is why null is passed as the owner.
     */
    protected static Object get(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /**
     * Writes a static field, with null as the owner, and bypasses private access.
     */
    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
