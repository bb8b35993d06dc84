package com.jaltelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cooker.simulation.popular.casual.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeSet;

/**
 * Starts the app in its host, Robolectric, as the launcher does (see README): LaunchActivity shows
 * the splash and finishes the hot-update step, then MainActivity starts the game runtime. Prints
 * what the screen shows and the messages the app sent to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /** Launches LaunchActivity and returns the MainActivity it opens once the splash is done. */
    static MainActivity launch() throws InterruptedException {
        AppRun.glEs(0x20000);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        System.out.println("[splash] " + describe(splash) + " tipsStr=\""
                + ((TextView) splash.findViewById(R.id.tipsStr)).getText() + "\"");
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            AppRun.idle();
            next = shadowOf(splash).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        if (next == null) {
            throw new AssertionError("the splash opened nothing");
        }
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    static String describe(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        return activity.getClass().getSimpleName() + " shows " + (content == null ? "nothing"
                : ((android.view.ViewGroup) content).getChildAt(0).getClass().getSimpleName());
    }

    @Test
    public void run() throws InterruptedException {
        MainActivity main = launch();
        System.out.println("[main] " + describe(main) + ", the runtime's page " + AppRun.runtime().url);
        System.out.println("[main] tier " + GameNativeBridge.getInstance().tier + ", game messages handled: "
                + new TreeSet<>(AppRun.runtime().handlers.keySet()));
        for (String[] message : AppRun.runtime().messages) {
            System.out.println("[to game] " + message[0] + " " + message[1]);
        }
    }
}
