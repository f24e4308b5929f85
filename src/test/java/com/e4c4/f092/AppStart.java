/*
 * Runs as a JUnit class only so that Robolectric can host the app. The stub server lives for the
 * whole class and is stopped afterwards. run hands control from each activity to the one it
 * started, until an activity starts nothing.
 */
package com.e4c4.f092;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

import com.sun.net.httpserver.HttpServer;

import stubserver.StubServer;

/**
 * The start, not a test: Robolectric is the app's host. It starts the stub server on the sample
 * folder stubs/config, creates the app from the manifest, opens the launcher (the tips screen),
 * lets the 2.5 s pass, opens each activity that was started (the splash screen, which shows its
 * splash ad for its few seconds, then the game's activity), lets the ad chains run against the
 * server for a few seconds, and prints the log.
 * Run it with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Robolectric's captured log goes to standard output, so the printed run shows every Log
        // call, ad events included.
        ShadowLog.stream = System.out;
        server = StubServer.start(new File("stubs/config"), 8090);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Test
    public void run() throws Exception {
        TestSupport.device(true, true);
        ActivityController<? extends Activity> current = Robolectric.buildActivity(ac4addd5567e.class).setup();
        // 2.5 s of simulated time is what the tips screen's timer needs before it starts the
        // splash screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next;
        // Each next activity is built from the exact intent that was started, so its extras
        // arrive; the loop ends when the current activity started nothing.
        while ((next = shadowOf(current.get()).getNextStartedActivity()) != null) {
            System.out.println("AppStart: opening " + next.getComponent().getClassName());
            // The old activity is paused before the new one is set up, and stopped and destroyed
            // after it, in the order Android switches activities.
            current.pause();
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> opened = Robolectric.buildActivity(cls, next).setup();
            current.stop().destroy();
            current = opened;
            // Its loads come back, then a device's few seconds pass: the splash runs its course.
            TestSupport.pump(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        // The game's activity starts nothing, so the loop is over; four more seconds let its ad
        // chains reach the server.
        TestSupport.pump(4000);
        System.out.println("AppStart: the game's activity " + current.get() + " is in front");
    }
}
