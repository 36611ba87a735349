/*
 * Opens the home screen in both languages and checks that each menu row starts its screen, that
 * the settings button opens the options screen, and that back neither starts anything nor finishes
 * home. It also checks the news popup shown when home follows the splash, and the dialog shown
 * when home is started with an update request extra.
 */
package com.beltelix.android.anycalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home menu, the news popup and the update-required dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Activities expected for menu rows 0 to 9, in row order. Rows 10 and 11 start nothing.
     */
    private static final Class<?>[] SCREENS = {minigame.class, calculator.class, fraction.class,
            divisor.class, factoring.class, random.class, hexadecimal.class, factorization.class,
            remainder.class, completingthesquare.class};

    /** Taps row i of a screen's list and returns the row's label. */
    static String tapRow(Activity activity, int i) {
        ListView list = activity.findViewById(R.id.list_view);
        // Creates the row views the list would lay out, so getChildAt returns a row.
        shadowOf(list).populateItems();
        View row = list.getChildAt(i);
        list.performItemClick(row, i, list.getItemIdAtPosition(i));
        return ((TextView) row.findViewById(R.id.label)).getText().toString();
    }

    @Test
    public void menuRowsOpenTheirScreens() {
        for (int language = 0; language <= 1; language++) {
            Screens.language(language);
            Activity home = Robolectric.buildActivity(home.class).setup().get();
            assertEquals(language == 0 ? "計算機一覧" : "Calculator List", Screens.text(home, R.id.button1));
            // Twelve rows are tapped. Each tap's started intent is read and consumed, so a null
            // afterwards means that row started nothing.
            for (int i = 0; i < 12; i++) {
                String label = tapRow(home, i);
                if (i == 1) {
                    assertEquals(language == 0 ? "電卓" : "Calculator", label);
                }
                Intent next = shadowOf(home).getNextStartedActivity();
                if (i < SCREENS.length) {
                    assertEquals(label, SCREENS[i].getName(), next.getComponent().getClassName());
                } else {
                    assertNull(label, next);
                }
            }
            Screens.tap(home, "設定");
            assertEquals(option.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // The back key is consumed, yet it neither starts an activity nor finishes home.
            assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertNull(shadowOf(home).getNextStartedActivity());
            assertFalse(home.isFinishing());
        }
    }

    @Test
    public void newsPopupShowsOnceAfterTheSplash() {
        for (int language = 0; language <= 1; language++) {
            Screens.language(language);
            // The splash is built and paused first, as when it hands over to home. Idling the
            // looper then lets home show its popup.
            Robolectric.buildActivity(first.class).setup().pause();
            Robolectric.buildActivity(home.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            View news = popup.getContentView();
            if (language == 0) {
                assertEquals("最新のバージョンです。\nVersion:1.2.0", ((TextView) news.findViewById(R.id.text)).getText().toString());
                assertTrue(((TextView) news.findViewById(R.id.text2)).getText().toString().startsWith("いつもご利用"));
            } else {
                assertEquals("There are no updates.\nVersion:1.2.0", ((TextView) news.findViewById(R.id.text)).getText().toString());
                assertTrue(((TextView) news.findViewById(R.id.text2)).getText().toString().startsWith("Thank you"));
            }
            news.findViewById(R.id.close_button).performClick();
            assertFalse(popup.isShowing());

            // After closing, a second home creates no popup: the latest one is still the closed
            // instance.
            Robolectric.buildActivity(home.class).setup();
            assertSame(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        }
    }

    @Test
    public void updateRequiredDialog() {
        // The updatec extra set to 1 makes home open an alert dialog asking for an update.
        Intent intent = new Intent().putExtra("updatec", 1);
        Robolectric.buildActivity(home.class, intent).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("計算ミニゲームをプレイするにはGooglePlayからアップデートしてください。", shadowOf(dialog).getMessage().toString());
    }
}
