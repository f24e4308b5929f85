/*
 * Drives reward ads through RewardProcessor against configs served by the stub server. Most tests
 * write a config for one ad type, open the game activity, ask for a reward and pump the main
 * looper until a Controller has counted one success or one error. Other tests build sources by
 * hand and call GdtRewardVideoProcessor, TTRewardVideoProcessor and the private chain callback
 * directly. The rest check that ADLoader parses the served bundle and answers on the main thread,
 * and how Kits picks the next unused AdContent. TestSupport resets RewardProcessor's last request
 * time after each test, so one test's request never throttles the next.
 */
package com.e4c4.f092;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import O00o.O00o.AdContent;
import O00o.O00o.AdOut;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.e4c4.ac8b.RewardController;
import com.e4c4.f092.ads.ADLoader;
import com.e4c4.f092.ads.reward.GdtRewardVideoProcessor;
import com.e4c4.f092.ads.reward.RewardProcessor;
import com.e4c4.f092.ads.reward.TTRewardVideoProcessor;
import com.umeng.commonsdk.utils.Kits;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reward ads for the game, the config loader and the choice of ad source. */
public class RewardTest extends TestSupport {

    /**
     * Counts answers instead of setting flags, so a test can tell one answer from two; it serves
     * both as the game's controller and as a processor callback.
     */
    private static class Controller implements RewardController, RewardProcessor.RewardCallback {
        int success;
        int error;

        @Override
        public void success() {
            success++;
        }

        @Override
        public void error() {
            error++;
        }
    }

    @Test
    public void rewardVideoReachesTheGamesController() throws Exception {
        // A type 6 config with one source of brand 107; the second of pumping gives the load and
        // show time to finish and post back.
        config(6, bundle(0, 0, ad(107, 1, 6, "gdt-app", "gdt-r", "0", 0)));
        Activity game = openGame().get();
        Controller controller = new Controller();
        RewardProcessor.showV(game, controller);
        pump(1000);
        assertEquals(1, controller.success);
        assertEquals(0, controller.error);
    }

    /**
     * Looks only in the owner's own class, not in its superclasses, since getDeclaredField does
     * not search them.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void aRewardVideoClosedBeforeItsRewardEndsTheAttemptWithAnError() throws Exception {
        Activity game = openGame().get();
        AdContent gdt = new AdContent(107, 1, 6, "gdt-app", "gdt-r", "gdt-r", "0", 0, "");
        AdContent tt = new AdContent(109, 1, 6, "tt-app", "tt-r", "tt-r", "0", 0, "");
        AdOut out = new AdOut(Arrays.asList(gdt, tt), 0, 0);
        Controller controller = new Controller();
        // The chain RewardProcessor hands each source: a close ends it, no next source is tried.
        Constructor<?> chain = Class.forName(RewardProcessor.class.getName() + "$ChainRewardCallback").getDeclaredConstructors()[0];
        chain.setAccessible(true);
        GdtRewardVideoProcessor gdtVideo = new GdtRewardVideoProcessor(game, false, out, gdt,
                (RewardProcessor.RewardCallback) chain.newInstance(game, 6, out, gdt, controller));
        // A show followed by a close, with no reward in between; the chain must end with one error
        // and never start the brand 109 source.
        gdtVideo.onADShow();
        gdtVideo.onADClose();
        pump(300);
        assertEquals(1, controller.error);
        assertEquals(0, logs("AdEvent", "start: brand=109"));

        // Here the controller itself is the callback, with no chain in between, so the close
        // reaches it directly as the second error.
        TTRewardVideoProcessor ttVideo = new TTRewardVideoProcessor(game, false, out, tt, controller);
        ttVideo.show();
        // Up to the load: the video's steps are posted, and none has run yet.
        for (int i = 0; i < 20 && field(ttVideo, "rewardVideoAd") == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The listener sits in a private field of the loaded ad; calling it directly plays a show
        // and a close with no reward.
        TTRewardVideoAd.RewardAdInteractionListener listener = (TTRewardVideoAd.RewardAdInteractionListener)
                field(field(ttVideo, "rewardVideoAd"), "listener");
        listener.onAdShow();
        listener.onAdClose();
        assertEquals(2, controller.error);
        assertEquals(0, controller.success);
    }

    @Test
    public void typeOneAndTwoSourcesRewardThroughAnInterstitial() throws Exception {
        // Type 5 with a single source of type 1; the expected log line reports the success as type
        // 3.
        config(5, bundle(0, 0, ad(109, 1, 1, "tt-app", "tt-i", "0", 0)));
        Activity game = openGame().get();
        Controller controller = new Controller();
        RewardProcessor.showI(game, controller);
        pump(1000);
        assertEquals(1, controller.success);
        assertEquals(1, logs("AdEvent", "success: brand=109, type=3"));
    }

    @Test
    public void everySourceFailingGivesOneErrorAndTheNextSourceIsTried() throws Exception {
        // vivo has no reward processor in this code; the empty code ids answer no ad.
        config(12, bundle(0, 0, ad(2, 1, 6, "vivo-media", "v", "0", 0),
                ad(107, 1, 6, "gdt-app", "", "0", 0), ad(109, 1, 6, "tt-app", "", "0", 0),
                ad(109, 1, 6, "tt-app", "tt-r", "0", 0)));
        Activity game = openGame().get();
        Controller controller = new Controller();
        // Of the four sources only the last has a code id, yet the request ends in one success
        // with two none lines, so a failing source moves the request on to the next one instead of
        // ending it.
        RewardProcessor.showVH(game, controller);
        pump(1000);
        assertEquals(1, controller.success);
        assertEquals(2, logs("AdEvent", "none: brand="));

        // No source in this type 21 config can answer, so the whole chain must end in exactly one
        // error.
        config(21, bundle(0, 0, ad(107, 1, 6, "gdt-app", "", "0", 0), ad(109, 1, 2, "tt-app", "", "0", 0)));
        // Waits out the one-second gap RewardProcessor keeps after the first request; without it
        // the showIV request would be dropped.
        Thread.sleep(1000);
        RewardProcessor.showIV(game, controller);
        pump(1000);
        assertEquals(1, controller.error);
    }

    @Test
    public void aSecondRequestWithinASecondIsIgnoredAndANoAnswerIsAnError() throws Exception {
        Activity game = openGame().get();
        Controller controller = new Controller();
        // Two requests back to back: the second falls inside the one-second gap and is dropped. No
        // config is served for this type, so the first ends in a single error.
        RewardProcessor.showIH(game, controller);
        RewardProcessor.showIH(game, controller);
        pump(1000);
        assertEquals(1, controller.error);
    }

    @Test
    public void loaderParsesTheBundleAndCallsBackOnTheMainThread() throws Exception {
        // A type 2 bundle with delay 30000 and limit 4; the second source's empty position and
        // type 3 show that each field is read from its own key.
        config(2, bundle(30000, 4, ad(107, 1, 2, "gdt-app", "gdt-b", "1", 200), ad(109, 0, 3, "tt-app", "tt-b", "", 0)));
        final List<Object> results = new ArrayList<Object>();
        ADLoader.ADCallback callback = new ADLoader.ADCallback() {
            @Override
            public void onLoaded(AdOut out) {
                // Fails inside the callback whenever it runs off the main thread.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                results.add(out);
            }

            @Override
            public void onError() {
                results.add("error");
            }
        };
        ADLoader.load(app(), 2, callback);
        pump(500);
        AdOut out = (AdOut) results.get(0);
        assertEquals(30000, out.getDelay());
        assertEquals(4, out.getLimit());
        AdContent first = out.getAds().get(0);
        assertEquals(107, first.getBrandId());
        assertEquals("gdt-app", first.getAppId());
        assertEquals("gdt-b", first.getCodeIdHorizontal());
        assertEquals("1", first.getPosition());
        assertEquals(200, first.getDelay());
        assertEquals(109, out.getAds().get(1).getBrandId());
        assertEquals(3, out.getAds().get(1).getType());

        // Type 3 serves an empty body, type 4 broken JSON, and type 5 has no file, so the server
        // answers 404.
        config(3, "");
        config(4, "{not json");
        ADLoader.load(app(), 3, callback);
        ADLoader.load(app(), 4, callback);
        ADLoader.load(app(), 5, callback);
        pump(500);
        // The empty body is expected to give onLoaded(null); broken JSON and the 404 give onError.
        assertEquals(Arrays.asList(out, null, "error", "error"), sorted(results));

        // Nothing is expected to listen on port 1, so the load fails and its answer is the fifth
        // one, an error.
        meta("SERVER_URL", "http://127.0.0.1:1");
        ADLoader.load(app(), 2, callback);
        pump(500);
        assertEquals("error", results.get(4));
    }

    /**
     * Keeps answer 0 first, then a null if answers 1 to 3 hold one, then the non-null answers in
     * arrival order; for example, [out, error, null, error] becomes [out, null, error, error].
     */
    private static List<Object> sorted(List<Object> results) {
        // The three answers come back in any order: the null first, then the errors.
        List<Object> sorted = new ArrayList<Object>(results.subList(0, 1));
        if (results.subList(1, 4).contains(null)) {
            sorted.add(null);
        }
        for (Object o : results.subList(1, 4)) {
            if (o != null) {
                sorted.add(o);
            }
        }
        return sorted;
    }

    @Test
    @Config(qualifiers = "land")
    public void sourcesAreTakenInOrderUntilSpent() throws Exception {
        AdContent a = new AdContent(107, 1, 2, "a", "h", "v", "0", 0, "");
        AdContent b = new AdContent(109, 1, 2, "b", "h", "v", "0", 0, "");
        AdOut out = new AdOut(Arrays.asList(a, b), 0, 0);
        // nextAdContent returns the first source not yet used; once a is marked used it returns b.
        assertSame(a, Kits.nextAdContent(out, 2));
        a.setUsed(true);
        assertSame(b, Kits.nextAdContent(out, 2));
        // decideAdContent still returns a although a is marked used, unlike nextAdContent.
        assertSame(a, Kits.decideAdContent(out, 2));
        b.setUsed(true);
        // With every source used, nextAdContent returns null; decideAdContent also gives null for
        // an empty list.
        assertNull(Kits.nextAdContent(out, 2));
        assertNull(Kits.decideAdContent(new AdOut(new ArrayList<AdContent>(), 0, 0), 2));
        Activity game = openGame().get();
        // Under the land qualifier the expected value is 0.
        assertEquals(0, Kits.getScreenOriention(game));
    }
}
