/*
 * Types a number into the factoring screen, taps calculate, and reads the result back by joining
 * the eight term fields and seven separator fields in display order. Fields left empty add
 * nothing, so the joined text is the factorization alone.
 */
package com.beltelix.android.anycalculator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A whole number from 2 to 99999 factored into "p^e" terms joined by dots. */
@RunWith(RobolectricTestRunner.class)
public class FactoringTest {

    /**
     * Term and separator ids, alternating in the order they are shown.
     */
    private static final int[] SHOWN = {R.id.total1, R.id.dot1, R.id.total2, R.id.dot2, R.id.total3,
            R.id.dot3, R.id.total4, R.id.dot4, R.id.total5, R.id.dot5, R.id.total6, R.id.dot6,
            R.id.total7, R.id.dot7, R.id.total8};

    private static String factor(Activity a, String label, String number) {
        Screens.type(a, R.id.suuchi, number);
        Screens.tap(a, label);
        StringBuilder s = new StringBuilder();
        for (int id : SHOWN) {
            s.append(Screens.text(a, id));
        }
        // Drops ordinary and ideographic spaces that the fields may be padded with.
        return s.toString().replace(" ", "").replace("　", "");
    }

    @Test
    public void factorsNumbersRefusesMistakesAndGoesHome() {
        Screens.language(0);
        Activity a = Robolectric.buildActivity(factoring.class).setup().get();
        // 30030 = 2·3·5·7·11·13 fills six of the eight term slots.
        assertEquals("2^1・3^1・5^1・7^1・11^1・13^1", factor(a, "計算", "30030"));
        assertEquals("2^3・3^2・5^1", factor(a, "計算", "360"));
        assertEquals("", Screens.text(a, R.id.suuchi));
        factor(a, "計算", "");
        assertEquals("数値を入力してください", ShadowToast.getTextOfLatestToast());
        factor(a, "計算", "1");
        assertEquals("素因数分解できない数値です", ShadowToast.getTextOfLatestToast());
        // A twenty-digit input gets the range message rather than a parse failure.
        factor(a, "計算", "12345678901234567890");
        assertEquals("99999以下の数字にしてください", ShadowToast.getTextOfLatestToast());
        // Tapping with 1 first puts up a different toast, so the next check proves that 100000
        // raised its own message.
        factor(a, "計算", "1");
        factor(a, "計算", "100000");
        assertEquals("99999以下の数字にしてください", ShadowToast.getTextOfLatestToast());

        Screens.backGoesHome(a);
    }

    @Test
    public void englishTexts() {
        Screens.language(1);
        Activity a = Robolectric.buildActivity(factoring.class).setup().get();
        factor(a, "Calculate", "");
        assertEquals("Enter a number.", ShadowToast.getTextOfLatestToast());
    }

    /** Slip 8: 99999, the largest number accepted, is factored like any other. */
    @Test
    public void factorsTheLargestNumber() {
        Screens.language(0);
        Activity a = Robolectric.buildActivity(factoring.class).setup().get();
        // 99999 = 9 × 11111 = 3²·41·271.
        assertEquals("3^2・41^1・271^1", factor(a, "計算", "99999"));
    }
}
