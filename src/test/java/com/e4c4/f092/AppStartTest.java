/*
 * Checks start-up under Robolectric: the flags Global gets from the Application's init, the
 * process and consent checks in MainUtils.initSDK, the tips screen's layout, text and timer, the
 * splash screen's handling of each server answer, and the MainUtils calls the game makes. Manifest
 * values and server configs are set per test through TestSupport before the activity under test is
 * built. Assertions read the started intent, the finishing state, views found by resource name,
 * and counted log lines.
 */
package com.e4c4.f092;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.e4c4.c1ff.MainUtils;
import com.e4c4.f092.utils.Global;
import com.e4c4.f092.utils.ResUtils;
import com.umeng.commonsdk.utils.Kits;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

/** App start, the tips and splash screens, and MainUtils' calls for the game. */
public class AppStartTest extends TestSupport {
    /**
     * This is the class name the splash screen starts next, compared as a string.
     */
    private static final String GAME = "com.unity3d.player.UnityPlayerActivity";

    @Test
    public void appStartInitsTheVivoGameSdkAndRegistersTheListener() throws Exception {
        assertTrue(Global.gameSdkInitedInApplication);
        assertFalse(Global.adSdkInitedInApplication);
        // Opening the game makes it Jason's foreground activity, which shows that the lifecycle
        // listener is registered.
        Activity game = openGame().get();
        assertSame(game, Jason.getInstance().getForegroundActivity());
    }

    @Test
    public void anotherProcessSkipsTheInit() {
        // Consent is stored first, so the process check is the only thing left to stop the init;
        // with consent given, ProcessUtil asks ActivityManager.
        app().getSharedPreferences(Kits.PREF, Context.MODE_PRIVATE).edit().putBoolean(Kits.KEY_PERMISSION_VIEW, true).commit();
        // The only listed process has this pid but is named package:remote, so isMainProcess gives
        // false.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                app().getPackageName() + ":remote", Process.myPid(), null);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        // The flag is reset first, so a true afterwards could only come from this call.
        Global.gameSdkInitedInApplication = false;
        MainUtils.initSDK(app());
        assertFalse(Global.gameSdkInitedInApplication);
    }

    @Test
    public void atmobStrictPackagesWaitForConsent() {
        // atmob with SD001 is the strict kind: without consent, neither SDK is inited.
        meta("PACK_CHANNEL", "atmob");
        meta("ATM_CHANNEL", "SD001");
        Global.gameSdkInitedInApplication = false;
        MainUtils.initSDK(app());
        assertFalse(Global.gameSdkInitedInApplication);
        assertFalse(Global.adSdkInitedInApplication);
        // A non-strict package inits at once; no atmob SDK is in this code, so that init throws.
        meta("ATM_CHANNEL", "HW001");
        try {
            MainUtils.initSDK(app());
        } catch (NullPointerException expected) {
            assertFalse(Global.gameSdkInitedInApplication);
            return;
        }
        // Getting past the call without a throw would mean initSDK skipped the init for HW001 as
        // well.
        throw new AssertionError("the non-strict package did not try to init");
    }

    @Test
    public void tipsScreenShowsTheLinesThenTheSplashThenTheGame() {
        ActivityController<ac4addd5567e> tips = Robolectric.buildActivity(ac4addd5567e.class).setup();
        Activity a = tips.get();
        View root = a.findViewById(android.R.id.content);
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) ((android.view.ViewGroup) root).getChildAt(0)).getOrientation());
        assertTrue(((ImageView) a.findViewById(id("xswl_tips_image"))).getDrawable() != null);
        assertEquals("著作权人：示例游戏有限公司", text(a, "xswl_tips_copyrightowner"));
        assertEquals("软著登记号：2024SR0100001", text(a, "xswl_tips_register_number"));
        // Back is swallowed: the tips screen does not finish.
        a.onBackPressed();
        assertFalse(a.isFinishing());

        // At 2.4 s nothing has started; by 2.5 s the splash screen has started and the tips screen
        // is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent splash = shadowOf(a).getNextStartedActivity();
        assertEquals(de8240ce834.class.getName(), splash.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void tipsScreenTakesTheLandscapeLayoutAndBlanksUnsetLines() {
        // A missing value and a blank one both end up as empty text.
        meta("COPYRIGHT_OWNER", null);
        meta("REGISTER_NUMBER", " ");
        Activity a = Robolectric.buildActivity(ac4addd5567e.class).setup().get();
        // The land qualifier selects the landscape layout, whose root is horizontal.
        View root = ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) root).getOrientation());
        assertEquals("", text(a, "xswl_tips_copyrightowner"));
        assertEquals("", text(a, "xswl_tips_register_number"));
    }

    @Test
    public void tipsScreenForwardsAtOnceWhenNotTaskRoot() {
        ActivityController<ac4addd5567e> tips = Robolectric.buildActivity(ac4addd5567e.class);
        // When the tips screen is not the task root, onCreate forwards at once without the 2.5 s
        // wait.
        shadowOf(tips.get()).setIsTaskRoot(false);
        tips.create();
        assertEquals(de8240ce834.class.getName(), shadowOf(tips.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The splash screen as the tips screen opens it (no extras), once its load came back. */
    private static Activity coldSplash() throws Exception {
        // Without extras, unlike the home splash, the splash screen takes its cold-start path and
        // loads type 1 itself.
        Activity s = Robolectric.buildActivity(de8240ce834.class).setup().get();
        pump(500);
        return s;
    }

    private static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void coldStartShowsTheSplashAdThenOpensTheGame() throws Exception {
        // Type 1 is the cold-start splash.
        config(1, bundle(0, 0, ad(107, 1, 1, "gdt-app", "gdt-s", "0", 0)));
        Activity s = coldSplash();
        assertEquals(1, logs("AdEvent", "success: brand=107, type=1"));
        assertEquals(1, withText(s.getWindow().getDecorView(), "跳过").size());
        assertNull(started(s));
        // Five seconds of simulated time run the splash out: it reports close, starts the game and
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, logs("AdEvent", "close: brand=107, type=1"));
        assertEquals(GAME, started(s));
        assertTrue(s.isFinishing());
    }

    @Test
    public void aFailingSplashSourceHandsOnToTheNext() throws Exception {
        // An unlisted brand and an empty code id both fail; the vivo source shows.
        config(1, bundle(0, 0, ad(1, 1, 1, "oppo-app", "o-s", "0", 0), ad(107, 1, 1, "gdt-app", "", "0", 0),
                ad(2, 1, 1, "vivo-media", "vivo-s", "0", 0)));
        Activity s = coldSplash();
        assertEquals(1, logs("AdEvent", "none: brand=1, type=1"));
        assertEquals(1, logs("AdEvent", "none: brand=107, type=1"));
        assertEquals(1, logs("AdEvent", "success: brand=2, type=1"));
        // Skipping the vivo splash goes straight on to the game.
        assertTrue(click(s.getWindow().getDecorView(), "跳过"));
        assertEquals(GAME, started(s));
    }

    @Test
    public void noSplashResultAnErrorOrNoSourceLeftOpensTheGameAtOnce() throws Exception {
        // Three answers leave nothing to show: an empty body, a request error, and a single source
        // that fails on its empty code id. Each one opens the game without waiting.
        for (String json : new String[]{"", null, bundle(0, 0, ad(109, 1, 1, "tt-app", "", "0", 0))}) {
            config(1, json);
            Activity s = coldSplash();
            assertEquals(GAME, started(s));
            assertTrue(s.isFinishing());
        }
        // Only the third answer reaches a source, so there is a single none line across the whole
        // loop.
        assertEquals(1, logs("AdEvent", "none: brand=109, type=1"));
    }

    @Test
    public void fullScreenModelIsAppliedAtOnceAndAgainLater() throws Exception {
        Activity game = openGame().get();
        MainUtils.openFullScreenModel(game);
        WindowManager.LayoutParams lp = game.getWindow().getAttributes();
        assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS, lp.layoutInDisplayCutoutMode);
        assertTrue((game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        // The idle steps land at 0.5, 2 and 5 s after the call; each time, the flag cleared just
        // before must be set again.
        for (long ms : new long[]{500, 1500, 3000}) {
            game.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
            assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        }
    }

    @Test
    public void invokeMethodAndInitOppoGameSdkReachTheFactory() throws Exception {
        Activity game = openGame().get();
        // onPrivacyAgreed reaches the factory by name and stores the consent that Kits reads.
        MainUtils.invokeMethod("onPrivacyAgreed", game);
        assertTrue(Kits.hasShowPermissionView(game));
        // The app id appears in the SDK's log, which proves the call reached the factory with an
        // activity.
        MainUtils.initOppoGameSdk(game, "105500002", "secret");
        assertEquals(1, logs("ViviGameSDK-vivi", "_appid: 105500002"));
        // A method the factory lacks, or a context that is no activity, is only logged.
        MainUtils.invokeMethod("noSuchMethod", game);
        MainUtils.initOppoGameSdk(app(), "105500003", "secret");
        assertEquals(0, logs("ViviGameSDK-vivi", "_appid: 105500003"));
    }

    private static int id(String name) {
        // Ids are looked up by name through ResUtils against the app package's R, which yields 0
        // for a name it lacks.
        return ResUtils.getId(name, "id", app().getPackageName());
    }

    private static String text(Activity a, String name) {
        // A missing view makes this throw, which fails the test without an assertion message.
        return ((TextView) a.findViewById(id(name))).getText().toString();
    }
}
