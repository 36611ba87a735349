/*
 * Fills the three coefficient fields of the completing-the-square screen, taps its calculate
 * button, and checks the expanded and completed forms and the refusal toasts. The sign toggles are
 * separate views whose state carries over from one calculation to the next, so each case builds on
 * the signs left by the one before.
 */
package com.beltelix.android.anycalculator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** y=ax²+bx+c rewritten as y=a(x+p)²+q; the signs of a, b, c are toggled apart. */
@RunWith(RobolectricTestRunner.class)
public class CompletingthesquareTest {

    /**
     * Types the magnitudes of a, b and c. Their signs come from whatever the toggles show, which
     * calc leaves as they are.
     */
    private static void calc(Activity a, String label, String ca, String cb, String cc) {
        Screens.type(a, R.id.eenter1, ca);
        Screens.type(a, R.id.eenter2, cb);
        Screens.type(a, R.id.eenter3, cc);
        Screens.tap(a, label);
    }

    private static void toggle(Activity a, int sign) {
        a.findViewById(sign).performClick();
    }

    @Test
    public void completesSquaresRefusesMistakesAndGoesHome() {
        Screens.language(0);
        Activity a = Robolectric.buildActivity(completingthesquare.class).setup().get();
        calc(a, "計算", "1", "4", "1");
        assertEquals("y=x²+4x+1", Screens.text(a, R.id.tanswer1));
        assertEquals("y=(x+2)²-3", Screens.text(a, R.id.tanswer2));
        // 2x²-3x+1 = 2(x-3/4)² + 1 - 9/8
        toggle(a, R.id.tenter3);
        assertEquals("-", Screens.text(a, R.id.tenter3));
        calc(a, "計算", "2", "3", "1");
        assertEquals("y=2x²-3x+1", Screens.text(a, R.id.tanswer1));
        // Here p = b/2a = -3/4 and q = c - b²/4a = 1 - 9/8 = -1/8, shown reduced.
        assertEquals("y=2(x-3/4)²-1/8", Screens.text(a, R.id.tanswer2));
        // -x²-2x-5 = -(x+1)² + 1 - 5
        toggle(a, R.id.tenter2);
        toggle(a, R.id.tenter4);
        // tenter3 still shows "-" from the last case, so with a and c flipped this is a = -1, b =
        // -2, c = -5.
        calc(a, "計算", "1", "2", "5");
        assertEquals("y=-x²-2x-5", Screens.text(a, R.id.tanswer1));
        assertEquals("y=-(x+1)²-4", Screens.text(a, R.id.tanswer2));

        // Each refusal is checked through the latest toast: an empty b, then a ten-digit c, then a
        // = 0.
        calc(a, "計算", "1", "", "5");
        assertEquals("数値を入力してください", ShadowToast.getTextOfLatestToast());
        calc(a, "計算", "1", "2", "1000000000");
        assertEquals("数値が大きすぎます", ShadowToast.getTextOfLatestToast());
        calc(a, "計算", "0", "2", "5");
        assertEquals("aは0以外にしてください", ShadowToast.getTextOfLatestToast());

        Screens.backGoesHome(a);
    }

    /** Nine-digit coefficients: b² is exact, and large coprime terms are reduced at once. */
    @Test(timeout = 10000)
    public void nineDigitCoefficients() {
        Screens.language(0);
        Activity a = Robolectric.buildActivity(completingthesquare.class).setup().get();
        calc(a, "計算", "1", "999999999", "0");
        // b² = 999999998000000001 is beyond the int range, and q = -b²/4 must keep every digit.
        assertEquals("y=(x+999999999/2)²-999999998000000001/4", Screens.text(a, R.id.tanswer2));
        calc(a, "計算", "999999937", "1", "1");
        // p = 1/2a = 1/1999999874 and q = 1 - 1/4a = 3999999747/3999999748. The timeout turns a
        // slow reduction into a failure instead of a hang.
        assertEquals("y=999999937(x+1/1999999874)²+3999999747/3999999748", Screens.text(a, R.id.tanswer2));
    }

    @Test
    public void englishTexts() {
        Screens.language(1);
        Activity a = Robolectric.buildActivity(completingthesquare.class).setup().get();
        assertEquals("Enter a, b, c, of y=ax²+bx+c", Screens.text(a, R.id.tenter1));
        calc(a, "Calculate", "0", "2", "5");
        assertEquals("Don't enter 0 in box a", ShadowToast.getTextOfLatestToast());
    }
}
