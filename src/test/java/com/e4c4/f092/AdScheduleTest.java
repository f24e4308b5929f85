/*
 * Drives the game's activity under Robolectric against stub ad configs, set per ad type through
 * TestSupport's config, bundle and ad helpers. The tests then assert on three things: log lines
 * counted by tag and prefix, the showing flags in AdStatusManager, and the views added to the
 * activity's window. Time moves forward with later, which advances the main looper's clock and
 * then pumps so that server answers, and the work they post, get handled.
 */
package com.e4c4.f092;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import O00o.O00o.AdContent;
import O00o.O00o.AdOut;

import com.e4c4.f092.ads.banner.AbstractBannerProcessor;
import com.e4c4.f092.utils.AdStatusManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

/**
 * The ad chains on the game's activity against the stub server: scheduling, banners,
 * interstitials, the home splash and the network-recovery retry.
 */
public class AdScheduleTest extends TestSupport {
    /**
     * These sources are shared across tests: brands 107 and 109, type 2 or 3 as the third
     * argument, and each with a non-empty code id, so each can load.
     */
    private static final String GDT_BANNER = ad(107, 1, 2, "gdt-app", "gdt-b", "0", 0);
    private static final String TT_BANNER = ad(109, 1, 2, "tt-app", "tt-b", "0", 0);
    private static final String GDT_INTER = ad(107, 1, 3, "gdt-app", "gdt-i", "0", 0);
    private static final String TT_INTER = ad(109, 1, 3, "tt-app", "tt-i", "0", 0);

    private static boolean showing(String key) {
        return AdStatusManager.getInstance().isShowing(key);
    }

    /**
     * idleFor runs every message due within ms of simulated time; the pump after it lets work
     * started by those messages, such as a server answer, finish.
     */
    private static void later(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        pump(300);
    }

    @Test
    public void gameActivityShowsABannerAndAnInterstitialFromTheServer() throws Exception {
        // The banner delay is 30 s and the interstitial delay is 60 s, so only the first load of
        // each falls inside the second that is pumped.
        config(2, bundle(30000, 0, GDT_BANNER));
        config(3, bundle(60000, 3, GDT_INTER));
        Activity game = openGame().get();
        pump(1000);
        assertEquals(1, logs("AdEvent", "success: brand=107, type=2"));
        assertEquals(1, logs("AdEvent", "success: brand=107, type=3"));
        assertTrue(showing("BANNER"));
        assertTrue(showing("NT_INTER"));
        assertEquals(2, windowViews(game).size());
    }

    @Test
    public void chainsFollowTheServersDelayAndLimit() throws Exception {
        // Nothing shows (no code ids), so only the delay and the limit decide the next load.
        config(2, bundle(1000, 1, ad(107, 1, 2, "gdt-app", "", "0", 0)));
        config(3, bundle(1000, 2, ad(107, 1, 3, "gdt-app", "", "0", 0)));
        openGame();
        pump(500);
        // These are four seconds in one-second steps after the first loads, more than enough for
        // either limit to be reached.
        for (int i = 0; i < 4; i++) {
            later(1000);
        }
        // The banner compares its count before counting, the interstitial after.
        assertEquals(2, logs("ADManager-vivi", "nanner out = AdOut"));
        assertEquals(2, logs("ADManager-vivi", "inter out = AdOut"));
    }

    @Test
    public void errorsAndEmptyAnswersRetryAfterFiveMinutes() throws Exception {
        // A null answer and an empty one are the two failure shapes: the first reaches the
        // banner's error path, and the second leaves the interstitial with no AdOut.
        config(2, null);
        config(3, "");
        openGame();
        pump(500);
        assertEquals(1, logs("ADManager-vivi", "onError()-banner"));
        assertEquals(1, logs("ADManager-vivi", "inter out = null"));
        // 5 × 60 × 1000 − 1000 = 299 000 ms, one second before the retry is due.
        later(5 * 60 * 1000 - 1000);
        assertEquals(1, logs("ADManager-vivi", "onError()-banner"));
        later(1000);
        assertEquals(2, logs("ADManager-vivi", "onError()-banner"));
        assertEquals(2, logs("ADManager-vivi", "inter out = null"));
    }

    @Test
    public void aShowingBannerWaitsAndAtmobSdPackagesLoadNothing() throws Exception {
        config(2, bundle(0, 0, GDT_BANNER));
        // Marking the banner as already showing makes the chain log that fact and skip its
        // request.
        AdStatusManager.getInstance().setShowing("BANNER", true);
        openGame();
        pump(500);
        assertEquals(1, logs("ADManager-vivi", "banner广告展示中"));
        assertEquals(0, logs("ADManager-vivi", "nanner out"));

        // With the manifest switched to the atmob channel and SD001, a fresh open logs a refusal
        // to load ads.
        meta("PACK_CHANNEL", "atmob");
        meta("ATM_CHANNEL", "SD001");
        openGame();
        pump(500);
        assertEquals(1, logs("ADManager-vivi", "ATM的SD包不加载广告"));
        assertEquals(1, logs("ADManager-vivi", "loadInte(), inte_delay"));
    }

    @Test
    public void aFailingBannerHandsOnToTheNextAndTheCloseControlRemovesIt() throws Exception {
        // The first source has an empty code id, so it fails and logs one none event; the chain
        // then takes the second source, whose code id is set.
        config(2, bundle(0, 0, ad(107, 1, 2, "gdt-app", "", "0", 0), ad(107, 1, 2, "gdt-app", "gdt-b", "1", 0)));
        Activity game = openGame().get();
        pump(1000);
        assertEquals(1, logs("AdEvent", "none: brand=107, type=2"));
        View banner = windowViews(game).get(0);
        // Only the vertical part of the window gravity is compared; this banner sits at the top.
        assertEquals(Gravity.TOP, ((WindowManager.LayoutParams) banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        assertTrue(click(banner, "×"));
        assertFalse(showing("BANNER"));
        assertEquals(0, windowViews(game).size());
    }

    @Test
    public void ttBannerShowsAtTheBottomAndItsDislikeRemovesIt() throws Exception {
        config(2, bundle(0, 0, TT_BANNER));
        Activity game = openGame().get();
        pump(1000);
        View banner = windowViews(game).get(0);
        assertEquals(Gravity.BOTTOM, ((WindowManager.LayoutParams) banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        assertTrue(click(banner, "×"));
        pump(100);
        assertFalse(showing("BANNER"));
        assertEquals(0, windowViews(game).size());
        assertEquals(1, logs("AdEvent", "close: brand=109, type=2"));
    }

    @Test
    public void vivoBannersInitTheVivoAdSdkAndShow() throws Exception {
        config(2, bundle(0, 0, ad(2, 1, 2, "vivo-media", "vivo-b", "0", 0)));
        Activity game = openGame().get();
        pump(1000);
        assertEquals(1, logs("AdEvent", "success: brand=2, type=2"));
        // Shown again (as its refresh is), the banner keeps one view on the window.
        AbstractBannerProcessor.PROCESSOR.show();
        pump(300);
        assertEquals(1, windowViews(game).size());
        assertTrue(click(windowViews(game).get(0), "×"));
        pump(100);
        assertFalse(showing("BANNER"));
        assertEquals(0, windowViews(game).size());

        // This vivo source differs in its second and sixth arguments, and its banner sits at the
        // top.
        config(2, bundle(0, 0, ad(2, 0, 2, "vivo-media", "vivo-n", "1", 0)));
        game = openGame().get();
        pump(1000);
        View banner = windowViews(game).get(0);
        assertTrue(showing("BANNER"));
        assertEquals(Gravity.TOP, ((WindowManager.LayoutParams) banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
    }

    @Test
    public void anInterstitialFallsThroughDismissesTheBannerAndCloses() throws Exception {
        config(2, bundle(0, 0, TT_BANNER));
        // At first there is no interstitial, so only the banner shows; the config then changes,
        // and the five-minute retry picks up the new list.
        config(3, null);
        Activity game = openGame().get();
        pump(1000);
        assertTrue(showing("BANNER"));
        // The GDT source fails on its empty code id and the TT source after it shows; showing the
        // interstitial takes the banner down.
        config(3, bundle(0, 0, ad(107, 1, 3, "gdt-app", "", "0", 0), TT_INTER));
        later(5 * 60 * 1000);
        assertEquals(1, logs("AdEvent", "none: brand=107, type=3"));
        assertEquals(1, logs("AdEvent", "success: brand=109, type=3"));
        assertFalse(showing("BANNER"));
        assertTrue(showing("NT_INTER"));
        assertEquals(1, windowViews(game).size());
        // The interstitial's close control is labelled X, unlike the banners' ×.
        assertTrue(click(windowViews(game).get(0), "X"));
        assertFalse(showing("NT_INTER"));
        assertEquals(0, windowViews(game).size());
    }

    @Test
    public void returningFromBackgroundOpensTheHomeSplashOnceInTenSeconds() throws Exception {
        // Type 7 is the home splash, checked when the game comes back from the background.
        config(7, bundle(0, 0, ad(107, 1, 7, "gdt-app", "gdt-s", "0", 0)));
        ActivityController<? extends Activity> game = openGame();
        pump(300);
        // Going through the full leave-and-return lifecycle is what triggers the home splash.
        game.pause().stop().restart().resume();
        pump(500);
        Intent splash = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(de8240ce834.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("home", false));
        assertTrue(splash.getSerializableExtra("ad") instanceof AdOut);
        assertTrue(splash.getSerializableExtra("adcontent") instanceof AdContent);
        // The splash screen shows the handed-in source; 跳过 returns to the game.
        Activity s = Robolectric.buildActivity(de8240ce834.class, splash).setup().get();
        pump(300);
        assertEquals(1, logs("AdEvent", "success: brand=107, type=7"));
        assertTrue(click(s.getWindow().getDecorView(), "跳过"));
        assertTrue(s.isFinishing());
        assertEquals(null, shadowOf(s).getNextStartedActivity());

        // A second return soon after the first falls within the ten-second cooldown, so only the
        // cooldown line is logged and nothing starts.
        game.pause().stop().restart().resume();
        pump(500);
        assertEquals(1, logs("vivi-opqwt", "home-spl冷却中"));
        assertEquals(null, shadowOf(game.get()).getNextStartedActivity());
    }

    @Test
    public void aHomeSplashWithDelay1000ShowsAnInterstitial() throws Exception {
        // The last ad argument is the content's delay; a value of 1000 makes the home splash hand
        // over to an interstitial instead of starting an activity.
        config(7, bundle(0, 0, ad(109, 1, 7, "tt-app", "tt-s", "0", 1000)));
        ActivityController<? extends Activity> game = openGame();
        pump(300);
        game.pause().stop().restart().resume();
        pump(300);
        // The interstitial waits for the content's own delay before it shows.
        later(1000);
        assertTrue(showing("NT_INTER"));
        assertEquals(1, logs("AdEvent", "success: brand=109, type=3"));
    }

    @Test
    public void aTtInterstitialAnsweringAfterItsLoadTimeoutShowsNothing() throws Exception {
        Activity game = openGame().get();
        pump(300);
        // Its delays are over at once: the 8 s load timeout passes before the SDK answers.
        Handler atOnce = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                // Dispatching inside sendMessageAtTime runs every posted message on the spot,
                // whatever its delay, the load timeout included.
                dispatchMessage(msg);
                return true;
            }
        };
        // A single TT interstitial source is handed straight to the processor, without going
        // through the server.
        AdContent tt = new AdContent(109, 1, 3, "tt-app", "tt-i", "tt-i", "0", 0, "");
        ApplicationADManager.getInterstitialProcessor(game, atOnce, new AdOut(Arrays.asList(tt), 0, 0), tt).show();
        pump(300);
        assertEquals(1, logs("AdEvent", "none: brand=109, type=3"));
        assertFalse(showing("NT_INTER"));
        assertEquals(0, windowViews(game).size());
    }

    @Test
    public void aHomeSplashInterstitialForAnActivityNotYetResumedIsSkipped() throws Exception {
        config(7, bundle(0, 0, ad(109, 1, 7, "tt-app", "tt-s", "0", 1000)));
        ActivityController<? extends Activity> game = openGame();
        pump(300);
        // The game is stopped but not destroyed, and a second instance is then created and started
        // without being resumed.
        game.pause().stop();
        // The game's activity is made anew in the background; the home splash answers before its
        // first resume, so it has no ad manager yet.
        ActivityController<? extends Activity> again = Robolectric.buildActivity(game.get().getClass(), game.getIntent()).create().start();
        pump(500);
        // This line shows the home splash took the delay-1000 branch while the new instance had
        // not yet resumed.
        assertEquals(1, logs("vivi", "adContent.getDelay() == 1000"));
        again.resume();
        pump(300);
        // On its first resume the new instance starts its own chains, which gives the second
        // interstitial delay line overall.
        assertEquals(2, logs("ADManager-vivi", "loadInte(), inte_delay"));
    }

    @Test
    public void aDestroyedActivityLosesItsAdManagerAndItsChainsEnd() throws Exception {
        // The one-second banner delay keeps the chain reloading, so any load after destroy would
        // show up in the count.
        config(2, bundle(1000, 0, ad(107, 1, 2, "gdt-app", "", "0", 0)));
        ActivityController<? extends Activity> game = openGame();
        pump(500);
        game.pause().stop().destroy();
        // Loads are counted at the moment of destroy; three more simulated seconds must add none.
        int loads = logs("ADManager-vivi", "loadBanner: banner_delay");
        later(3000);
        assertEquals(loads, logs("ADManager-vivi", "loadBanner: banner_delay"));
        // The destroyed activity must no longer be a key in Jason's private controllers map.
        assertFalse(((Map<?, ?>) get(Jason.class, "controllers")).containsKey(game.get()));
    }

    @Test
    public void aVivoFloatIconShowsOnTheGameAndItsCloseClearsFloatIcon() throws Exception {
        // Type 20 is the float icon.
        config(20, bundle(0, 0, ad(2, 1, 20, "vivo-media", "vivo-f", "0", 0)));
        View decor = openGame().get().getWindow().getDecorView();
        pump(1000);
        assertEquals(1, logs("AdEvent", "success: brand=2, type=20"));
        assertTrue(showing("FLOAT_ICON"));
        assertTrue(click(decor, "×"));
        pump(100);
        assertFalse(showing("FLOAT_ICON"));
        // The icon's 广告 label is gone from the decor view as well.
        assertEquals(0, withText(decor, "广告").size());
        assertEquals(1, logs("AdEvent", "close: brand=2, type=20"));
    }

    @Test
    public void aFloatIconWithoutCodeIdShowsNone() throws Exception {
        config(20, bundle(0, 0, ad(2, 1, 20, "vivo-media", "", "0", 0)));
        View decor = openGame().get().getWindow().getDecorView();
        pump(1000);
        assertEquals(1, logs("AdEvent", "none: brand=2, type=20"));
        assertFalse(showing("FLOAT_ICON"));
        assertEquals(0, withText(decor, "广告").size());
    }

    @Test
    public void goingBackOnlineRetriesTheChainsAtMostOnceIn15Seconds() throws Exception {
        // device's second argument switches the connection off and on, and each change is
        // announced with a connectivity broadcast; both rounds fit well inside 15 s.
        device(true, true);
        openGame();
        pump(300);
        for (int i = 0; i < 2; i++) {
            device(true, false);
            app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            pump(100);
            device(true, true);
            app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            pump(500);
        }
        // Only the first recovery retries and the second is logged as skipped; the retry adds one
        // interstitial load to the one from opening.
        assertEquals(1, logs("ADManager-vivi", "retryWhenNetworkAvailable()"));
        assertEquals(1, logs("vivi-opqwt", "onNetworkRecovered()-skip"));
        assertEquals(2, logs("ADManager-vivi", "loadInte(), inte_delay"));
    }
}
