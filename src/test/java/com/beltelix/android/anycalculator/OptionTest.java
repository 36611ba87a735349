/*
 * Taps the rows of the option settings list and checks what each one starts. Row 0 opens a chooser
 * around a text/plain share that carries the store link. Rows 1 and 3 to 6 open view intents for
 * their links. Row 2 switches the language: it stores the language preference, shows a toast and
 * reopens the screen. The reopened screen's texts follow the new language, and a second tap on row
 * 2 switches back.
 */
package com.beltelix.android.anycalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The settings list. */
@RunWith(RobolectricTestRunner.class)
public class OptionTest {
    /**
     * The store page link, expected in the share text and in rows 1 and 5.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.example.android.anycalculator";

    /**
     * Robolectric removes the intent it returns, so each call yields the next start that has not
     * been read yet.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsShareLinkAndGoHome() {
        Activity option = Robolectric.buildActivity(option.class).setup().get();
        // tapRow returns the tapped row's text, so this checks both the label and its position.
        assertEquals("シェアする", HomeTest.tapRow(option, 0));
        Intent chooser = next(option);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent itself is wrapped inside the chooser as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("【Android】Any計算機:普通の電卓から分数電卓、素因数分解までできる計算アプリ！ " + STORE,
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Entry i - 1 belongs to row i; null marks row 2, the language row, which reopens the
        // screen instead of viewing a link.
        String[] links = {STORE, null, "https://forms.example/request", "https://forms.example/bugreport",
                STORE, "http://policy.example/policy.html"};
        for (int i = 1; i <= 6; i++) {
            if (links[i - 1] != null) {
                HomeTest.tapRow(option, i);
                Intent view = next(option);
                assertEquals(Intent.ACTION_VIEW, view.getAction());
                assertEquals(links[i - 1], view.getDataString());
            }
        }
        Screens.backGoesHome(option);
    }

    @Test
    public void languageRowFlipsTheLanguage() {
        Activity option = Robolectric.buildActivity(option.class).setup().get();
        HomeTest.tapRow(option, 2);
        assertEquals("Set language to English.", ShadowToast.getTextOfLatestToast());
        // The default of 0 makes the check fail if the tap wrote nothing.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(option).getInt("language", 0));
        Intent reopen = next(option);
        assertEquals(option.class.getName(), reopen.getComponent().getClassName());

        // Building the activity from the reopen intent gives a fresh screen that reads the stored
        // language.
        Activity english = Robolectric.buildActivity(option.class, reopen).setup().get();
        assertEquals("Share", HomeTest.tapRow(english, 0));
        Intent share = next(english).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("【Android】Any Calculator:A calculator app"));
        HomeTest.tapRow(english, 2);
        assertEquals("言語を日本語に設定しました。", ShadowToast.getTextOfLatestToast());
        // The default is 1 here, so only a stored 0 passes.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(option).getInt("language", 1));
    }
}
