/*
 * Launches the app through the package's launch intent and checks how the splash screen ends. Left
 * alone, it starts the home screen only after a delay, and a back key press skips straight to
 * home, even after the splash has been paused, stopped and restarted. Timer callbacks are run by
 * polling the main looper in real time.
 */
package com.beltelix.android.anycalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app started as Android starts it, from its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class FirstTest {

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the manifest's launcher entry, so the test follows whichever
        // activity is declared there. The assertion below then pins it to first.
        Class<Activity> launcher = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** Runs the splash's Timer ticks, which post to the main looper, until it starts something. */
    private static Intent waitForNext(Activity activity, long millis) throws InterruptedException {
        // Sleeps 20 ms between looper idles until an activity starts or the deadline passes, then
        // returns that intent or null.
        long end = System.currentTimeMillis() + millis;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void splashRunsOutAndOpensHome() throws Exception {
        Activity splash = launch().get();
        assertEquals(first.class, splash.getClass());
        // The launch leaves the preference "ad" set to 1.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(splash).getInt("ad", 0));
        // The two waits run back to back: nothing may start in the first three seconds, and home
        // must start within the next fifteen.
        assertNull(waitForNext(splash, 3000));
        Intent next = waitForNext(splash, 15000);
        assertEquals(home.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backKeySkipsToTheEnd() throws Exception {
        Activity splash = launch().get();
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent next = waitForNext(splash, 1500);
        assertEquals(home.class.getName(), next.getComponent().getClassName());
    }

    /** Left during the animation and come back to, the splash still skips to home. */
    @Test
    public void returningToTheSplashStillOpensHome() throws Exception {
        ActivityController<Activity> controller = launch();
        // Takes the splash through pause, stop, restart and resume before the back key, so the
        // skip must still work after the screen was left.
        Activity splash = controller.pause().stop().restart().resume().get();
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent next = waitForNext(splash, 1500);
        assertEquals(home.class.getName(), next.getComponent().getClassName());
    }
}
