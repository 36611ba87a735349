/*
 * Adds numbers through the divisor screen's field and button, deletes them by clicking list rows,
 * and checks the greatest common factor and least common multiple shown for the whole list after
 * each change. The list adapter is read directly to see which rows remain.
 */
package com.beltelix.android.anycalculator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A list of whole numbers above 1 with the G.C.F and L.C.M of all; tapping a row deletes it. */
@RunWith(RobolectricTestRunner.class)
public class DivisorTest {

    private static void add(Activity a, String label, String... numbers) {
        for (String n : numbers) {
            Screens.type(a, R.id.numberenter, n);
            Screens.tap(a, label);
        }
    }

    /**
     * Builds the row view through the adapter, so the click needs no laid-out child. The position
     * also serves as the id.
     */
    private static void tapRow(Activity a, int row) {
        ListView list = a.findViewById(R.id.numberlist);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /**
     * Joins the adapter's items with single spaces, giving "" for an empty list.
     */
    private static String rows(Activity a) {
        ListView list = a.findViewById(R.id.numberlist);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            s.append(list.getAdapter().getItem(i)).append(' ');
        }
        return s.toString().trim();
    }

    private static String results(Activity a) {
        return Screens.text(a, R.id.kouyakusu) + " " + Screens.text(a, R.id.koubaisu);
    }

    @Test
    public void addsNumbersDeletesRowsAndGoesHome() {
        Screens.language(0);
        Activity a = Robolectric.buildActivity(divisor.class).setup().get();
        add(a, "追加", "12", "18", "30");
        assertEquals("12 18 30", rows(a));
        // 6 divides 12, 18 and 30, and 180 = 2²·3²·5 is the smallest multiple of all three.
        assertEquals("最大公約数:6 最小公倍数:180", results(a));
        // An empty field and a 1 add nothing (this screen shows no toast for them).
        add(a, "追加", "", "1");
        assertEquals("12 18 30", rows(a));
        // The field is empty again after the tap, even though its input was not added.
        assertEquals("", Screens.text(a, R.id.numberenter));
        tapRow(a, 1);
        assertEquals("12 30", rows(a));
        // Removing 18 lowers the factor 3² to 3, so the L.C.M falls from 180 to 60 = 2²·3·5.
        assertEquals("最大公約数:6 最小公倍数:60", results(a));
        tapRow(a, 0);
        tapRow(a, 0);
        // With no numbers left, both results read ???.
        assertEquals("最大公約数:??? 最小公倍数:???", results(a));

        Screens.backGoesHome(a);
    }

    @Test
    public void englishTexts() {
        Screens.language(1);
        Activity a = Robolectric.buildActivity(divisor.class).setup().get();
        assertEquals("G.C.F:??? L.C.M:???", results(a));
        add(a, "Add", "4", "6");
        assertEquals("G.C.F:2 L.C.M:12", results(a));
    }

    /** Ten-digit numbers are taken, and their G.C.F and L.C.M found at once. */
    @Test
    public void tenDigitNumbers() {
        Screens.language(0);
        Activity a = Robolectric.buildActivity(divisor.class).setup().get();
        // Both numbers exceed the int range. 19999999934 is twice 9999999967, so the smaller
        // number is the G.C.F and the larger is the L.C.M.
        add(a, "追加", "9999999967", "19999999934");
        assertEquals("最大公約数:9999999967 最小公倍数:19999999934", results(a));
    }

    /** Slip 9: with equal numbers, the tapped row itself goes, and the results follow the list. */
    @Test
    public void tappedRowGoesAmongEqualNumbers() {
        Screens.language(0);
        Activity a = Robolectric.buildActivity(divisor.class).setup().get();
        add(a, "追加", "6", "4", "6");
        // Row 2 is the second 6. The list keeps 6 then 4, whose G.C.F is 2 and L.C.M is 12.
        tapRow(a, 2);
        assertEquals("6 4", rows(a));
        assertEquals("最大公約数:2 最小公倍数:12", results(a));
        tapRow(a, 1);
        assertEquals("6", rows(a));
        assertEquals("最大公約数:6 最小公倍数:6", results(a));
    }
}
