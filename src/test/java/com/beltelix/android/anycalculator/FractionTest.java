/*
 * Enters numerator and denominator pairs into the fraction screen, taps operators, and checks the
 * running value shown as numerator/denominator. A tapped operator first applies the pending one to
 * the current value and then becomes pending itself. Results are reduced to lowest terms.
 */
package com.beltelix.android.anycalculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Fraction calculator. */
@RunWith(RobolectricTestRunner.class)
public class FractionTest {
    private Activity a;

    @Before
    public void open() {
        Screens.language(0);
        a = Robolectric.buildActivity(fraction.class).setup().get();
    }

    /** Types numerator/denominator and taps the operator. */
    private void enter(String n, String d, String op) {
        Screens.type(a, R.id.bunsi, n);
        Screens.type(a, R.id.bunbo, d);
        Screens.tap(a, op);
    }

    private void assertShows(String n, String d) {
        assertEquals(n + "/" + d, Screens.text(a, R.id.bunsinow) + "/" + Screens.text(a, R.id.bunbonow));
    }

    private String next() {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void chainReducesResetsAndGoesBack() {
        enter("1", "6", "+");
        assertShows("1", "6");
        assertEquals("+", Screens.text(a, R.id.whatnow));
        // Tapping ÷ applies the pending +: 1/6 + 1/3 = 1/2. Then 1/2 ÷ 3/2 gives 1/3 on =.
        enter("1", "3", "÷");
        assertShows("1", "2");
        enter("3", "2", "=");
        assertShows("1", "3");
        assertEquals("=", Screens.text(a, R.id.plusminusnow));
        assertEquals("", Screens.text(a, R.id.whatnow));

        // A blank denominator and a seven-digit numerator are both refused with toasts.
        enter("5", "", "+");
        assertEquals("分母・分子を入力してください", ShadowToast.getTextOfLatestToast());
        enter("1000000", "1", "+");
        assertEquals("999999以下の数字にしてください。", ShadowToast.getTextOfLatestToast());

        Screens.tap(a, "C");
        // C starts a new fraction screen.
        assertEquals(fraction.class.getName(), next());
        Screens.backGoesHome(a);
    }

    @Test
    public void negativeResultIsReduced() {
        enter("1", "6", "−");
        // 1/6 − 1/2 = -2/6, reduced to -1/3 with the sign on the numerator.
        enter("1", "2", "=");
        assertShows("-1", "3");
    }

    @Test
    public void zeroKeepsTheOtherOperandAndItsSign() {
        enter("1", "2", "+");
        // Adding 0/5 leaves 1/2.
        enter("0", "5", "=");
        assertShows("1", "2");
        enter("1", "2", "−");
        // 1/2 − 1/2 leaves 0, and 0 − 1/3 must still come out as -1/3.
        enter("1", "2", "−");
        enter("1", "3", "=");
        assertShows("-1", "3");
        enter("1", "2", "+");
        // With both fields blank the value stays 1/2, so adding 1/3 then gives 5/6.
        enter("", "", "+");
        enter("1", "3", "=");
        assertShows("5", "6");
    }

    @Test
    public void largeCoprimeProductIsShownAtOnce() {
        // 999983 × 999979 = 999962000357 is beyond the int range. Nothing cancels against 2 × 3,
        // so the result is shown at once over 6.
        enter("999983", "2", "×");
        enter("999979", "3", "=");
        assertShows("999962000357", "6");
    }

    @Test
    public void chainAppliesThePendingOperator() {
        enter("1", "2", "+");
        // Tapping × applies the pending + to give 5/6, and then 5/6 × 1/4 = 5/24.
        enter("1", "3", "×");
        assertShows("5", "6");
        assertEquals("×", Screens.text(a, R.id.whatnow));
        enter("1", "4", "=");
        assertShows("5", "24");
    }
}
