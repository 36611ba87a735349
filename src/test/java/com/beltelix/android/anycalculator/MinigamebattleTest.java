/*
 * Drives the minigamebattle activity through its on-screen keypad under Robolectric. One game is
 * left twice, by the back control and by the Back key, and each must ask for confirmation before
 * it opens home; its clock must then stand still. A second game is waited on until its first
 * question shows. Its 25 addition questions are then answered by reading the question text, three
 * of them wrongly. The intent that opens minigame must carry counts, a rate and times that agree
 * with the decoded total time.
 */
package com.beltelix.android.anycalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The mini game played through its keypad. */
@RunWith(RobolectricTestRunner.class)
public class MinigamebattleTest {

    /**
     * Lets real time pass, then runs the tasks the main looper has ready, so the game's timed
     * updates reach the screen.
     */
    private static void passTime(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Passes only if leaving asks first: the tap alone starts nothing, a dialog other than
     * `before` shows the warning, and its positive button opens home and finishes the game.
     */
    private static void confirmLeaving(minigamebattle game, AlertDialog before) {
        assertNull(shadowOf(game).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(before, dialog);
        assertEquals("ミニゲームを終了してもスタミナは戻りません。\nそれでも終了しますか？",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's effects are run on the looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void twentyFiveAnswersEndTheGameAndBackAsksFirst() throws Exception {
        Screens.language(0);
        Code code = new Code();
        // This game is only left, never played.
        minigamebattle left = Robolectric.buildActivity(minigamebattle.class).setup().get();
        Screens.tap(left, "戻る");
        confirmLeaving(left, null);
        // Kept so that the Back key's dialog can be told apart from this one.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        left.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        confirmLeaving(left, first);
        // the left game's clock stands still: neither the countdown nor the time moves
        passTime(50);
        String clock = Screens.text(left, R.id.questionnumbertext) + Screens.text(left, R.id.timetext);
        passTime(1200);
        assertEquals(clock, Screens.text(left, R.id.questionnumbertext) + Screens.text(left, R.id.timetext));

        minigamebattle game = Robolectric.buildActivity(minigamebattle.class).setup().get();

        // Polls in 5 ms steps, at most 3000 times (15 s of sleep in all), until the countdown
        // gives way to the first question.
        for (int i = 0; i < 3000 && !"第1問".equals(Screens.text(game, R.id.questionnumbertext)); i++) {
            passTime(5);
        }
        assertEquals("第1問", Screens.text(game, R.id.questionnumbertext));
        for (int i = 0; i < 25; i++) {
            // A question such as "7+8=" loses its "=", splits on "+" into "7" and "8", and gives
            // the answer 15.
            String[] terms = Screens.text(game, R.id.questiontext).replace("=", "").split("\\+");
            int answer = Integer.parseInt(terms[0]) + Integer.parseInt(terms[1]);
            // the first two and the last answers are wrong ones of the right length (answers run
            // from 2 to 18); the last one's penalty comes after the last tick
            boolean wrong = i < 2 || i == 24;
            // Answer 15 is mistyped as "19" (above the largest sum), and answer 7 as "1" (below
            // the smallest).
            String typed = !wrong ? String.valueOf(answer) : answer < 10 ? "1" : "19";
            // For a right two-digit answer, a "1" is typed and then deleted first, which exercises
            // the delete key without changing what is entered.
            if (!wrong && answer >= 10) {
                Screens.tap(game, "1");
                Screens.tap(game, "削除");
            }
            for (char digit : typed.toCharArray()) {
                Screens.tap(game, String.valueOf(digit));
            }
            // Gives the game time to move on before the next question text is read.
            passTime(30);
        }

        Intent result = shadowOf(game).getNextStartedActivity();
        assertEquals(minigame.class.getName(), result.getComponent().getClassName());
        // Of the 25 answers, 22 are right and 3 wrong, and 22 / 25 gives the 88.0 percent rate.
        assertEquals(22, result.getIntExtra("cright", -1));
        assertEquals(3, result.getIntExtra("cfalse", -1));
        assertEquals(88.0, result.getDoubleExtra("rightper", 0), 0);
        // The realtime extra is decoded with Code, and its formatted form must match the minutes,
        // seconds and fraction extras; the k extras must match total / 25, using integer division.
        long total = code.decode(result.getStringExtra("realtime"));
        assertTrue(total > 900);
        assertEquals(code.formatTime(total), result.getStringExtra("minutes") + ":"
                + result.getStringExtra("seconds") + "." + result.getStringExtra("minseconds"));
        assertEquals(code.formatTime(total / 25), result.getStringExtra("kminutes") + ":"
                + result.getStringExtra("kseconds") + "." + result.getStringExtra("kminseconds"));
    }
}
