/*
 * Robolectric tests of the back key on the main screen and on the splash, of pause and resume, and
 * of a toast asked for from another thread. Each test starts MainActivity through AppRun and reads
 * back, by name, the messages the app sent to the game. Those counts add up over the activity's
 * life, so tests compare against earlier counts or exact totals.
 */
package com.jaltelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackAndLifecycleTest {
    /**
     * Calls onKeyDown directly with a back key-down event and returns whether the activity reports
     * the key as handled.
     */
    private static boolean back(android.app.Activity activity) {
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void doubleBackWithinTwoSecondsLeavesForHomeAndTheCountStartsAgainAfter() throws InterruptedException {
        MainActivity main = AppRun.start().get();

        assertTrue(back(main));
        assertEquals("再按退出游戲", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppRun.sent("backKey").size());
        assertTrue(AppRun.sent("GameExit").isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());

        // A second press right after the first sends GameExit and starts the home screen while the
        // activity stays unfinished. The app is sent to the background rather than closed.
        back(main);
        assertEquals(1, AppRun.sent("GameExit").size());
        assertEquals(2, AppRun.sent("backKey").size());
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());

        // Waiting 2300 ms outlasts the press window, so the next press counts as a first press
        // again: the toast shows and GameExit stays at 1.
        Thread.sleep(2300);
        // Clears the toast record so the next assertion sees only the new toast.
        ShadowToast.reset();
        back(main);
        assertEquals("再按退出游戲", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppRun.sent("GameExit").size());
    }

    @Test
    public void splashSwallowsBack() {
        AppRun.glEs(0x20000);
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(back(splash));
    }

    @Test
    public void pauseAndResumeReachTheGameBeforeTheRuntime() {
        ActivityController<MainActivity> controller = AppRun.start();
        // Startup may already have sent GameResume, so its count is kept as a baseline.
        int resumes = AppRun.sent("GameResume").size();

        controller.pause();
        assertEquals(1, AppRun.sent("GamePause").size());
        assertTrue(AppRun.runtime().paused);

        controller.resume();
        assertEquals(resumes + 1, AppRun.sent("GameResume").size());
        assertFalse(AppRun.runtime().paused);
    }

    @Test
    public void aToastAskedForOffTheMainThreadShowsOnIt() throws InterruptedException {
        // Clearing the cached toast makes showToast build a new one. The timed join checks that
        // the worker is not left blocked. The text is asserted only after idle runs the main
        // looper.
        ToastUtil.toast = null;
        Thread worker = new Thread(() -> ToastUtil.showToast(RuntimeEnvironment.getApplication(), "No Goods"));
        worker.start();
        worker.join(2000);
        assertFalse(worker.isAlive());
        AppRun.idle();
        assertEquals("No Goods", ShadowToast.getTextOfLatestToast());
    }
}
