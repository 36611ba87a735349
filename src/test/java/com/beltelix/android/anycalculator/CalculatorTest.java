/*
 * Drives the basic calculator screen by button taps and checks its display. Typed digits appear as
 * they are built, ± flips the sign, operators apply strictly in tap order, and a result is shown
 * with a leading "=".
 */
package com.beltelix.android.anycalculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Calculator. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    private Activity a;

    @Before
    public void open() {
        Screens.language(0);
        a = Robolectric.buildActivity(calculator.class).setup().get();
    }

    /** The number shown after "=", compared by value. */
    private void assertResult(String expected) {
        String shown = Screens.text(a, R.id.total);
        assertEquals("=", shown.substring(0, 1));
        // BigDecimal.compareTo ignores scale, so a display of -19.0 still equals -19. The display
        // text serves as the failure message.
        assertEquals(shown, 0, new BigDecimal(expected).compareTo(new BigDecimal(shown.substring(1))));
    }

    private String next() {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void decimalsSignChainResetAndBack() {
        Screens.tap(a, "1", "2", ".", "5");
        assertEquals("12.5", Screens.text(a, R.id.total));
        Screens.tap(a, "±");
        assertEquals("-12.5", Screens.text(a, R.id.total));
        // There is no precedence: -12.5 + 3 gives -9.5 first, then × 2 gives -19.
        Screens.tap(a, "+", "3", "×", "2", "=");
        assertResult("-19");
        Screens.tap(a, "C", "7");
        assertEquals("7", Screens.text(a, R.id.total));

        Screens.backGoesHome(a);
    }

    @Test
    public void divides() {
        // Likewise, 10 − 2 is 8, then ÷ 32 gives 0.25.
        Screens.tap(a, "1", "0", "−", "2", "÷", "3", "2", "=");
        assertResult("0.25");
    }

    /** + pressed after × before a digit replaces the ×, keeping the left operand. */
    @Test
    public void plusAfterTimesKeepsTheLeftOperand() {
        Screens.tap(a, "6", "×", "+", "2", "=");
        assertResult("8");
    }
}
