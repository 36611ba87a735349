/*
 * Taps digit keys on the base-conversion screen, steps the base with + and −, and checks the
 * decimal result, or the refusal toast when a typed digit does not belong to the current base. The
 * screen starts in base 2, moves one base per tap, and stops at 2 going down. A refusal also
 * clears the typed digits.
 */
package com.beltelix.android.anycalculator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Digits typed in a base from 2 to 16, shown in decimal. */
@RunWith(RobolectricTestRunner.class)
public class HexadecimalTest {

    @Test
    public void convertsBasesRefusesDigitsAndGoesHome() {
        Screens.language(0);
        Activity a = Robolectric.buildActivity(hexadecimal.class).setup().get();
        Screens.tap(a, "1", "0", "1");
        assertEquals("101", Screens.text(a, R.id.enternumbertext));
        Screens.tap(a, "変換");
        // 101 read in base 2 is 4 + 1 = 5.
        assertEquals("5", Screens.text(a, R.id.answer));
        Screens.tap(a, "リセット");
        assertEquals("", Screens.text(a, R.id.enternumbertext));
        for (int i = 0; i < 15; i++) {
            Screens.tap(a, "+");
        }
        assertEquals("16進数", Screens.text(a, R.id.hexadecimaltext));
        // FF in base 16 is 15·16 + 15 = 255.
        Screens.tap(a, "F", "F", "変換");
        assertEquals("255", Screens.text(a, R.id.answer));
        // Six − taps go from 16 down to 10, where A is not a digit.
        Screens.tap(a, "リセット", "−", "−", "−", "−", "−", "−", "A", "変換");
        assertEquals("10進数ではない文字が検出されました。", ShadowToast.getTextOfLatestToast());
        assertEquals("", Screens.text(a, R.id.enternumbertext));
        for (int i = 0; i < 9; i++) {
            // Nine taps from 10 would reach 1, but the base stays at 2.
            Screens.tap(a, "−");
        }
        assertEquals("2進数", Screens.text(a, R.id.hexadecimaltext));

        Screens.backGoesHome(a);
    }

    /** Slip 10: a deleted digit no longer counts against the base; a digit left does. */
    @Test
    public void deleteForgetsTheDeletedDigit() {
        Screens.language(0);
        Activity a = Robolectric.buildActivity(hexadecimal.class).setup().get();
        Screens.tap(a, "9", "1", "削除");
        assertEquals("9", Screens.text(a, R.id.enternumbertext));
        // The remaining 9 is checked against base 2 and refused.
        Screens.tap(a, "変換");
        assertEquals("2進数ではない文字が検出されました。", ShadowToast.getTextOfLatestToast());
        // The refusal cleared the field, so 9 followed by delete leaves it empty, and only the 1
        // is converted.
        Screens.tap(a, "9", "削除", "1", "変換");
        assertEquals("1", Screens.text(a, R.id.answer));
    }

    /** Sixty-four binary ones, more than a long holds, are converted in full. */
    @Test
    public void inputBeyondALongIsConverted() {
        Screens.language(0);
        Activity a = Robolectric.buildActivity(hexadecimal.class).setup().get();
        for (int i = 0; i < 64; i++) {
            Screens.tap(a, "1");
        }
        Screens.tap(a, "変換");
        // 2⁶⁴ − 1 exceeds the largest long, which is 2⁶³ − 1.
        assertEquals("18446744073709551615", Screens.text(a, R.id.answer));
    }

    /** English texts, and slip 11: the refusal says the digit is not in the base. */
    @Test
    public void englishRefusalSaysNotAvailable() {
        Screens.language(1);
        Activity a = Robolectric.buildActivity(hexadecimal.class).setup().get();
        assertEquals("2Hex.", Screens.text(a, R.id.hexadecimaltext));
        // 2 is not a base-2 digit.
        Screens.tap(a, "2", "変換");
        assertEquals("Found a word that is not available in 2Hex.", ShadowToast.getTextOfLatestToast());
    }
}
