/*
 * Helpers that let the activity tests act as a user would. language stores the preference that
 * activities read when they are built; the tests use 0 for Japanese and 1 for English. tap finds
 * clickable views by label with a depth-first search of the window's decor view. type and text
 * write and read TextViews by id. backGoesHome checks both routes back to home.
 */
package com.beltelix.android.anycalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

/** What the tests do as a user does: pick the language, tap a control by its label, type. */
final class Screens {
    private Screens() {
    }

    /**
     * commit writes the value synchronously, before the next activity is built.
     */
    static void language(int language) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("language", language).commit();
    }

    /** Taps, one after another, the clickable views that show these labels (text or content description). */
    static void tap(Activity activity, String... labels) {
        // Each label is searched for again after the previous click, so a later label may name a
        // view that an earlier tap brought up.
        for (String label : labels) {
            View view = find(activity.getWindow().getDecorView(), label);
            // A label that is not found fails the test with its name instead of a
            // NullPointerException.
            assertNotNull("no control labelled " + label, view);
            view.performClick();
        }
    }

    /** The screen's back control ("戻る") and the Back key each open home. */
    static void backGoesHome(Activity activity) {
        // Each getNextStartedActivity call removes the intent it reads, so the second check sees
        // only what the Back key started.
        tap(activity, "戻る");
        assertEquals(home.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sets the text directly, with no key events, so any key listeners on the field are not run.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth-first with the parent before its children, so a clickable parent beats a
     * matching child and an earlier sibling beats a later one. A view that shows the label but is
     * not clickable is passed over, and the search goes on into its children.
     */
    private static View find(View view, String label) {
        if (view.isClickable() && (label.equals(String.valueOf(view.getContentDescription()))
                || view instanceof TextView && label.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
