/*
 * Types a dividend and a divisor into the remainder activity and taps calculate. The result is
 * shown as the equation in one view and as quotient...remainder in another. An empty field, a zero
 * divisor and a dividend of 10^18 are refused with toasts. The English run checks one label and
 * the zero-divisor message.
 */
package com.beltelix.android.anycalculator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Whole-number division shown as quotient...remainder. */
@RunWith(RobolectricTestRunner.class)
public class RemainderTest {

    private static void divide(Activity a, String label, String dividend, String divisor) {
        Screens.type(a, R.id.eenter1, dividend);
        Screens.type(a, R.id.eenter2, divisor);
        Screens.tap(a, label);
    }

    @Test
    public void dividesRefusesMistakesAndGoesHome() {
        Screens.language(0);
        Activity a = Robolectric.buildActivity(remainder.class).setup().get();
        divide(a, "計算", "100", "7");
        assertEquals("100÷7=", Screens.text(a, R.id.tanswer1));
        // 100 = 7 × 14 + 2, so the quotient is 14 and the remainder 2.
        assertEquals("14...2", Screens.text(a, R.id.tanswer2));
        divide(a, "計算", "", "7");
        assertEquals("数値を入力してください", ShadowToast.getTextOfLatestToast());
        divide(a, "計算", "100", "0");
        assertEquals("割る値は0以外にしてください", ShadowToast.getTextOfLatestToast());
        // A one followed by eighteen zeros is refused as too large.
        divide(a, "計算", "1000000000000000000", "7");
        assertEquals("数値が大きすぎます", ShadowToast.getTextOfLatestToast());
        // The refusals left the last good result on screen.
        assertEquals("14...2", Screens.text(a, R.id.tanswer2));

        Screens.backGoesHome(a);
    }

    @Test
    public void englishTexts() {
        Screens.language(1);
        Activity a = Robolectric.buildActivity(remainder.class).setup().get();
        // The first entry's instruction label follows the English setting.
        assertEquals("①Enter a number you want to divide", Screens.text(a, R.id.tenter1));
        divide(a, "Calculate", "100", "0");
        assertEquals("Don't enter 0 in latter box", ShadowToast.getTextOfLatestToast());
    }
}
