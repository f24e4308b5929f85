/*
 * Tests the game SDK behind the game activity: the login dialog shown once per process, the dialog
 * that ends the app when login is cancelled, the exit dialog on back press, opening more games and
 * the privacy call. It also tests the ad SDK's init and the feedback button. Most tests first wait
 * for VivoGameSDK's native load flag, because login is held until that load finishes on its own
 * thread. Dialogs are read as the latest AlertDialog and answered by clicking a button and
 * pumping, so each step sees the dialog the previous click opened.
 */
package com.e4c4.f092;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.EditText;

import com.e4c4.c1ff.MainUtils;
import com.e4c4.f092.games.VivoGameSDK;
import com.e4c4.f092.stub.AdSDK;
import com.e4c4.f092.stub.GameSDKFactory;
import com.e4c4.f092.utils.FeedbackManager;
import com.e4c4.f092.utils.Global;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.time.Duration;

/** The vivo game SDK (login, exit, more games, privacy), the vivo ad SDK init and the feedback button. */
public class VivoTest extends TestSupport {

    /** The game SDK loads its native library on a thread of its own; login waits for it. */
    private static void awaitVivoNative() throws Exception {
        // Reads a private static flag. It polls up to 200 times with 10 ms between tries, about
        // two seconds, and returns even if the flag never turns true.
        Field done = VivoGameSDK.class.getDeclaredField("sVivoNativeLoadDone");
        done.setAccessible(true);
        for (int i = 0; i < 200 && !done.getBoolean(null); i++) {
            Thread.sleep(10);
        }
    }

    private static AlertDialog dialog() {
        // Gives only the most recent dialog, so it must be read right after the click that opened
        // it.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(int button) throws InterruptedException {
        // Clicks, then pumps 100 ms so the click's handler and any dialog it opens have run before
        // the next check.
        dialog().getButton(button).performClick();
        pump(100);
    }

    @Test
    public void theGameActivityLogsInOnceAndChecksTheRealName() throws Exception {
        awaitVivoNative();
        openGame();
        pump(100);
        assertEquals("登录", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The real-name check is logged exactly once while the game opens.
        assertEquals(1, logs("ViviGameSDK-vivi", "isRealNametrueage18"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, logs("ViviGameSDK-vivi", "onVivoAccountLogin()"));
        AlertDialog login = dialog();
        // A second game activity must not start another login: the latest dialog is still the
        // first one, and the login call is logged only once.
        openGame();
        pump(100);
        assertEquals(login, dialog());
        assertEquals(1, logs("ViviGameSDK-vivi", "VivoUnionSDK.login(activity)"));
    }

    @Test
    public void aGameActivityMadeWhileTheLibraryLoadsLogsInOnceItHasLoaded() throws Exception {
        awaitVivoNative();
        Field done = VivoGameSDK.class.getDeclaredField("sVivoNativeLoadDone");
        Field success = VivoGameSDK.class.getDeclaredField("sVivoNativeLoadSuccess");
        done.setAccessible(true);
        success.setAccessible(true);
        // Pretends the load is still running, so the activity is created before it ends. The
        // finally block restores both flags, so a failing assertion does not leave them false for
        // later tests.
        done.setBoolean(null, false);
        success.setBoolean(null, false);
        try {
            openGame();
            pump(100);
            // No login dialog may appear while the flag is false.
            assertNull(dialog());
        } finally {
            done.setBoolean(null, true);
            success.setBoolean(null, true);
        }
        // Advances the looper clock 200 ms and runs the tasks due in that span; the login dialog
        // then appears, which shows the waiting login ran again after the flags were set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("登录", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void cancellingTheLoginLeavesOnlyTheButtonThatKillsTheApp() throws Exception {
        awaitVivoNative();
        Activity game = openGame().get();
        pump(100);
        // Cancelling the login opens a message dialog that cannot be dismissed.
        press(DialogInterface.BUTTON_NEGATIVE);
        AlertDialog cancel = dialog();
        assertEquals("必须登录VIVO账号才能进入游戏，请关闭游戏后重新登录！", shadowOf(cancel).getMessage().toString());
        assertFalse(shadowOf(cancel).isCancelable());
        // The process is killed only when that dialog's button is pressed, not when the dialog
        // appears.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(game.isFinishing());
    }

    @Test
    public void backPressShowsTheExitDialogWhoseConfirmKillsTheApp() throws Exception {
        awaitVivoNative();
        Activity game = openGame().get();
        pump(100);
        // The first back press shows the exit dialog, and its negative button keeps the app alive;
        // a second back press brings the dialog back for the confirming press.
        MainUtils.BackPressed(game);
        pump(100);
        assertEquals("退出", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        MainUtils.BackPressed(game);
        pump(100);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void moreGamesOpensTheVivoGameCentreOnlyWhenInstalled() throws Exception {
        Activity game = openGame().get();
        MainUtils.invokeMethod("moreGame", game);
        // With no launcher activity of that package installed, nothing is started.
        assertNull(shadowOf(game).getNextStartedActivity());
        ComponentName centre = new ComponentName("com.vivo.game", "com.vivo.game.Main");
        // Registers the package's activity with a main launcher filter, so the same call now
        // resolves it and starts it.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(centre);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(centre, filter);
        MainUtils.invokeMethod("moreGame", game);
        assertEquals("com.vivo.game", shadowOf(game).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void privacyAgreedReachesTheSdkOnceTheNativeLibraryIsReady() throws Exception {
        Activity game = openGame().get();
        // Called without first waiting for the native load; the one expected log line shows the
        // call reaches the SDK only after the native side is ready.
        MainUtils.invokeMethod("onPrivacyAgreed", game);
        awaitVivoNative();
        // The sleep lets the SDK's off-thread step post its work, and the pump then runs it.
        Thread.sleep(100);
        pump(100);
        assertEquals(1, logs("ViviGameSDK-vivi", "VivoUnionSDK.onPrivacyAgreed after native ready"));
    }

    /**
     * Counts init answers, so a test can check that exactly one callback came each time.
     */
    private static class InitResult implements AdSDK.OnInitCallback {
        int success;
        int error;

        @Override
        public void onInitSuccess() {
            success++;
        }

        @Override
        public void onInitError() {
            error++;
        }
    }

    @Test
    public void vivoAdSdkTakesTheGivenMediaIdOrTheSplashConfigsAppId() throws Exception {
        AdSDK sdk = GameSDKFactory.getInstance().getAdSDK("vivo");
        InitResult given = new InitResult();
        // A media id passed in directly is used as it is, with no server call needed.
        sdk.init(app(), "105500001", "key", "secret", "vivo-media", given);
        pump(100);
        assertEquals(1, given.success);

        // After reset the factory is new, so getAdSDK comes from a fresh factory and not from the
        // one the first init used.
        reset();
        sdk = GameSDKFactory.getInstance().getAdSDK("vivo");
        config(1, bundle(0, 0, ad(2, 1, 1, "vivo-media-1", "s", "0", 0)));
        InitResult none = new InitResult();
        // The string "null" is treated like a missing media id, so the id is taken from the appId
        // of the type 1 config, as the log line shows.
        sdk.init(app(), "105500001", "key", "secret", "null", none);
        pump(500);
        assertEquals(1, none.success);
        assertEquals(1, logs("ViviAdSDK-vivi", "获取的服务器mediaId:vivo-media-1"));
    }

    @Test
    public void vivoAdSdkReportsAFailedInitOrServerAsAnErrorAndRetriesLater() throws Exception {
        AdSDK sdk = GameSDKFactory.getInstance().getAdSDK("vivo");
        InitResult result = new InitResult();
        // No media id and no type 1 config: the server answers 404, and init reports an error.
        sdk.init(app(), "105500001", "key", "secret", null, result);
        pump(500);
        assertEquals(1, result.error);
        // Now a config exists but its appId is empty, which counts as a second error. The same
        // result object is reused, so its counts add up across both inits.
        config(1, bundle(0, 0, ad(2, 1, 1, "", "s", "0", 0)));
        sdk.init(app(), "105500001", "key", "secret", "", result);
        pump(500);
        assertEquals(2, result.error);
        assertEquals(0, result.success);
    }

    @Test
    public void theGameActivityGetsOneFeedbackButtonWhoseSendSharesTheText() throws Exception {
        Activity game = openGame().get();
        // Called on top of the activity's own setup; exactly one button means a repeated call does
        // not add a second one.
        FeedbackManager.showFeedback(game);
        assertEquals(1, withText(game.getWindow().getDecorView(), "反馈").size());
        assertTrue(click(game.getWindow().getDecorView(), "反馈"));
        AlertDialog feedback = dialog();
        // Sending while the text is empty starts no activity.
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(game).getNextStartedActivity());

        assertTrue(click(game.getWindow().getDecorView(), "反馈"));
        // Each click builds a new dialog instead of showing the first one again.
        assertNotSame(feedback, dialog());
        // Searching for an empty string finds the still-empty input field, which is then filled
        // in.
        for (View field : withText(dialog().getWindow().getDecorView(), "")) {
            if (field instanceof EditText) {
                ((EditText) field).setText("卡顿");
            }
        }
        press(DialogInterface.BUTTON_POSITIVE);
        // The send is wrapped in a chooser; the SEND intent inside it carries the typed text.
        Intent chooser = shadowOf(game).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("卡顿", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void noFeedbackButtonForUnionPacksNorForAtmobWithoutBothFlags() throws Exception {
        // A UNION pack type gets no button.
        meta("PK_TYPE", "UNION");
        assertEquals(0, buttons());
        meta("PK_TYPE", "AD");
        meta("PACK_CHANNEL", "atmob");
        meta("ATM_CHANNEL", "SD001");
        meta("ATM_STANDARD_PKG", "true");
        // Cleared so the app reads PACK_CHANNEL again from the meta-data just changed.
        Global.PACK_CHANNEL = null;
        assertEquals(0, buttons());
        // With both the standard package flag and the float view flag set to true, this channel
        // gets the button.
        meta("ATM_SHOW_FLOAT_VIEW", "true");
        assertEquals(1, buttons());
    }

    private static int buttons() throws Exception {
        // Each call opens a new game activity and counts the buttons on that activity alone.
        return withText(openGame().get().getWindow().getDecorView(), "反馈").size();
    }
}
