package com.beltelix.android.anycalculator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The quadratic solver screen (factorization). */
@RunWith(RobolectricTestRunner.class)
public class FactorizationTest {

    @Before
    public void japanese() {
        Screens.language(0);
    }

    /** Types a signed number: the field takes the magnitude, the "+" before it is tapped for "-". */
    private static void enter(Activity s, int sign, int input, String v) {
        // Only a leading minus is handled. Each solve builds a new screen whose sign views start
        // as "+", so one click gives "-".
        if (v.startsWith("-")) {
            s.findViewById(sign).performClick();
            v = v.substring(1);
        }
        Screens.type(s, input, v);
    }

    /**
     * A fresh activity per solve keeps sign toggles from carrying over.
     */
    private static Activity solve(String a, String b, String c) {
        Activity s = Robolectric.buildActivity(factorization.class).setup().get();
        enter(s, R.id.pmtext1, R.id.input1, a);
        enter(s, R.id.pmtext2, R.id.input2, b);
        enter(s, R.id.pmtext3, R.id.input3, c);
        Screens.tap(s, "計算");
        return s;
    }

    /** One row as seen: the whole value, or (numerator)/denominator when the fraction is shown. */
    private static String row(Activity s, int up, int down) {
        String d = Screens.text(s, down);
        // A zero-height numerator marks a whole value. Then only the bottom text holds it.
        return s.findViewById(up).getLayoutParams().height == 0 ? d : "(" + Screens.text(s, up) + ")/" + d;
    }

    /** Both roots, then the factor form. */
    private static String answer(String a, String b, String c) {
        Activity s = solve(a, b, c);
        // Factors are read as x, then the sign view, then the value: a root of 3 shows as (x-3).
        return row(s, R.id.answertext1up, R.id.answertext1down) + " ; "
                + row(s, R.id.answertext2up, R.id.answertext2down) + " ; (x"
                + Screens.text(s, R.id.answertextpm1) + row(s, R.id.answertext3up, R.id.answertext3down) + ")(x"
                + Screens.text(s, R.id.answertextpm2) + row(s, R.id.answertext4up, R.id.answertext4down) + ")";
    }

    @Test
    public void solvesChecksAndGoesHome() {
        Activity s = solve("1", "-5", "6");
        // x²-5x+6 = (x-3)(x-2). The b field holds 5, and its sign view shows the minus.
        assertEquals("-", Screens.text(s, R.id.pmtext2));
        assertEquals("3", Screens.text(s, R.id.answertext1down));
        assertEquals("2", Screens.text(s, R.id.answertext2down));
        assertEquals("-", Screens.text(s, R.id.answertextpm1));
        assertEquals("3", Screens.text(s, R.id.answertext3down));
        assertEquals("-", Screens.text(s, R.id.answertextpm2));
        assertEquals("2", Screens.text(s, R.id.answertext4down));

        // An empty c is refused with the empty-field toast.
        solve("1", "2", "");
        assertEquals("数字が入力されていません。", ShadowToast.getTextOfLatestToast());
        solve("0", "2", "1");
        assertEquals("x²では1以上の数値を入力してください。", ShadowToast.getTextOfLatestToast());
        // s is still the screen from the first solve. The "A" button only shows a toast.
        Screens.tap(s, "A");
        assertEquals("未完成", ShadowToast.getTextOfLatestToast());

        Screens.backGoesHome(s);

        // A new screen picks up the language, and its button reads "Calc.".
        Screens.language(1);
        Activity e = Robolectric.buildActivity(factorization.class).setup().get();
        Screens.type(e, R.id.input1, "1");
        Screens.tap(e, "Calc.");
        assertEquals("Enter a number.", ShadowToast.getTextOfLatestToast());
    }

    /** Slip 1: a common factor is taken only while the current values still have it. */
    @Test
    public void reducesByCurrentValues() {
        // 2x²-8x-1: D = 64+8 = 72 = 36·2, so x = (8±6√2)/4 = (4±3√2)/2.
        assertEquals("(4+3√2)/2 ; (4-3√2)/2 ; (x-(4+3√2)/2)(x-(4-3√2)/2)", answer("2", "-8", "-1"));
        // 6x²-6x+3: D = 36-72 = -36, so x = (6±6i)/12 = (1±i)/2.
        assertEquals("(1+i)/2 ; (1-i)/2 ; (x-(1+i)/2)(x-(1-i)/2)", answer("6", "-6", "3"));
        // 8x²-12x-9: D = 144+288 = 432 = 144·3, so x = (12±12√3)/16 = (3±3√3)/4.
        assertEquals("(3+3√3)/4 ; (3-3√3)/4 ; (x-(3+3√3)/4)(x-(3-3√3)/4)", answer("8", "-12", "-9"));
    }

    /** Slip 2: with b = 0 the roots are ±, not 0, and the second factor has the minus. */
    @Test
    public void zeroBKeepsBothSigns() {
        assertEquals("√2 ; -√2 ; (x+√2)(x-√2)", answer("1", "0", "-2"));
        assertEquals("2i ; -2i ; (x+2i)(x-2i)", answer("1", "0", "4"));
        // 4x²+1: D = -16, so x = ±4i/8, shown as (i)/2 and (-i)/2.
        assertEquals("(i)/2 ; (-i)/2 ; (x+(i)/2)(x-(i)/2)", answer("4", "0", "1"));
    }

    /** Slip 3: both complex factors take the sign of the real part. */
    @Test
    public void complexFactorsFollowRealPart() {
        // x²+2x+5: D = -16 and x = -1±2i, so both factors start x+1.
        assertEquals("-1+2i ; -1-2i ; (x+1+2i)(x+1-2i)", answer("1", "2", "5"));
    }

    /** A discriminant beyond the int range is taken apart like any other. */
    @Test
    public void discriminantBeyondInt() {
        // D = 50001² - 4 = 2500099997, above the int maximum 2147483647, and it has no square
        // factor to take out.
        assertEquals("(-50001+√2500099997)/2 ; (-50001-√2500099997)/2 ; (x+(50001+√2500099997)/2)(x+(50001-√2500099997)/2)",
                answer("1", "50001", "1"));
    }

    /** Slip 4: a negative a does not put a sign on the √ or i coefficient. */
    @Test
    public void negativeAWritesPlainPlusMinus() {
        // -x²+2x+1: D = 4+4 = 8 and x = (-2±2√2)/-2, shown as 1±√2.
        assertEquals("1+√2 ; 1-√2 ; (x-1+√2)(x-1-√2)", answer("-1", "2", "1"));
        // -x²+2x-5: D = 4-20 = -16, so x = 1±2i.
        assertEquals("1+2i ; 1-2i ; (x-1+2i)(x-1-2i)", answer("-1", "2", "-5"));
    }
}
