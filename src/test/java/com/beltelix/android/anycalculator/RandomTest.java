/*
 * Types MIN and MAX into the random activity and taps generate. Repeated draws must cover exactly
 * the range. An empty field, a range holding a single value and a MAX above 999999999 must each be
 * refused with a toast. The English run checks only the empty-field message.
 */
package com.beltelix.android.anycalculator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A random whole number from MIN to MAX, both included. */
@RunWith(RobolectricTestRunner.class)
public class RandomTest {

    private static void generate(Activity a, String label, String min, String max) {
        Screens.type(a, R.id.small, min);
        Screens.type(a, R.id.big, max);
        Screens.tap(a, label);
    }

    @Test
    public void picksInRangeRefusesMistakesAndGoesHome() {
        Screens.language(0);
        Activity a = Robolectric.buildActivity(random.class).setup().get();
        // A TreeSet keeps the values sorted, so the string check does not depend on the order of
        // the draws.
        Set<String> seen = new TreeSet<>();
        for (int i = 0; i < 60; i++) {
            generate(a, "生成", "3", "5");
            seen.add(Screens.text(a, R.id.answer));
        }
        // Every value from MIN to MAX turns up, and nothing else (a miss has odds below 1e-9).
        assertEquals("[3, 4, 5]", seen.toString());
        generate(a, "生成", "3", "");
        assertEquals("数字を入力してください", ShadowToast.getTextOfLatestToast());
        // MIN equal to MAX leaves a single possible value, which is refused.
        generate(a, "生成", "5", "5");
        assertEquals("範囲を2以上にしてください", ShadowToast.getTextOfLatestToast());
        // 1000000000 is one more than 999999999, the largest value the message allows.
        generate(a, "生成", "1", "1000000000");
        assertEquals("999999999以下の数値を設定してください", ShadowToast.getTextOfLatestToast());

        Screens.backGoesHome(a);
    }

    @Test
    public void englishTexts() {
        Screens.language(1);
        Activity a = Robolectric.buildActivity(random.class).setup().get();
        generate(a, "Generate", "", "5");
        assertEquals("Enter a number", ShadowToast.getTextOfLatestToast());
    }
}
