/*
 * Exercises the mini game's home screen against the Firebase database and the default preferences.
 * It covers stamina stored encoded in preferences and refilled through the shop, a five-place
 * ranking, the version check, a daily refill driven by a date fetched over HTTP, and the handling
 * of a finished game's result passed in the intent. The HTTP proxy system properties are saved and
 * restored around each test. Numbers in the database are written as strings ending in "a".
 */
package com.beltelix.android.anycalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The mini game's home, the game's result, the shop screen. */
@RunWith(RobolectricTestRunner.class)
public class MinigameTest {
    /**
     * Database keys of the ranking places, best first.
     */
    private static final String[] PLACES = {"first", "second", "third", "fourth", "fifth"};
    private final Code code = new Code();
    /**
     * Proxy properties in force before the test, put back in tearDown. null means the property was
     * unset.
     */
    private final String host = System.getProperty("http.proxyHost");
    private final String port = System.getProperty("http.proxyPort");
    private HttpServer server;

    /** The date service's GET goes through a proxy on 127.0.0.1: a closed port unless a test serves it. */
    @Before
    public void setUp() throws Exception {
        // Binding port 0 picks a free loopback port, and closing the socket at once leaves a port
        // that nothing listens on.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            proxy(closed.getLocalPort());
        }
        Screens.language(0);
        // Sets the stored game version to "1a". The old-version test replaces it with "2a" to
        // trigger the update redirect.
        FirebaseDatabase.getInstance().getReference("minigameversion").setValue("1a");
    }

    @After
    public void tearDown() {
        if (server != null) {
            // Stopped with no delay, so its port is released before the next test.
            server.stop(0);
        }
        restore("http.proxyHost", host);
        restore("http.proxyPort", port);
    }

    private static void restore(String key, String value) {
        // clearProperty is used because System.setProperty throws on a null value.
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    private static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private long stamina() {
        // Decodes the stored stamina. An absent value reaches decode as an empty string.
        return code.decode(prefs().getString("staminas", ""));
    }

    private static minigame open(Intent intent) {
        minigame game = Robolectric.buildActivity(minigame.class, intent).setup().get();
        // Idles the main looper so that work posted during creation has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    /**
     * Reads one database value as a string, relying on the idle below to deliver the listener's
     * callback. It returns null if no value arrived.
     */
    private static String read(String path) {
        final String[] value = new String[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }

    /**
     * Writes places one to five with ids 1a to 5a and the given times, so at least five times must
     * be passed.
     */
    private static void board(long... times) {
        for (int i = 0; i < 5; i++) {
            FirebaseDatabase.getInstance().getReference("ranking/" + PLACES[i] + "/id").setValue((i + 1) + "a");
            FirebaseDatabase.getInstance().getReference("ranking/" + PLACES[i] + "/time").setValue(times[i] + "a");
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart (about five seconds), then fails if the condition is
        // still false.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Taps the shop, accepts its dialog with the positive button, and idles so the reward is
     * applied before the checks.
     */
    private static void shopVideo(Activity game) {
        Screens.tap(game, "ショップ");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeShowsStaminaStartsGamesAndSellsStamina() {
        // Player 3 has one play left and no offers accepted yet.
        prefs().edit().putString("staminas", code.encode(1)).putLong("myid", 3).putLong("totaladview", 0).commit();
        minigame game = open(new Intent());
        assertEquals("残りプレイ可能回数:1回", Screens.text(game, R.id.staminashow));
        Screens.tap(game, "ゲーム開始");
        // Starting a game opens the battle screen and uses up the last stamina point.
        assertEquals(minigamebattle.class.getName(), next(game).getComponent().getClassName());
        assertEquals(0, stamina());
        Screens.tap(game, "ゲーム開始");
        // At zero stamina the start is refused with a toast, and no screen opens.
        assertEquals("明日まで待つか、ショップでスタミナを回復しよう。", ShadowToast.getTextOfLatestToast());
        assertNull(next(game));

        Pattern earned = Pattern.compile("残りプレイ回数を([123])回分回復できた！");
        int videos = 0;
        // Each accepted offer adds one to three points, read from the toast, with the total capped
        // at 3. At most three offers are made.
        while (stamina() < 3 && videos < 3) {
            long before = stamina();
            shopVideo(game);
            videos++;
            Matcher m = earned.matcher(ShadowToast.getTextOfLatestToast());
            assertTrue(m.matches());
            assertEquals(Math.min(before + Long.parseLong(m.group(1)), 3), stamina());
            assertEquals("残りプレイ可能回数:" + stamina() + "回", Screens.text(game, R.id.staminashow));
        }
        assertEquals(3, stamina());
        shopVideo(game);
        // A full stamina refuses the offer and stays at 3, and only the accepted offers are
        // counted in totaladview.
        assertEquals("もう既に残りプレイ回数が上限に達しています。", ShadowToast.getTextOfLatestToast());
        assertEquals(3, stamina());
        assertEquals(videos, prefs().getLong("totaladview", -1));
    }

    @Test
    public void rankingMarksThePlayerAndNewPlayersGetTheNextId() throws Exception {
        // Times are in hundredths of a second: 3200 shows as 00:32.00 and 3650 as 00:36.50. Player
        // 3 is marked in third place.
        board(3200, 3650, 4100, 4800, 5500);
        prefs().edit().putLong("myid", 3).commit();
        Screens.tap(open(new Intent()), "ランキング");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("1位:00:32.00\n2位:00:36.50\n3位:00:41.00(あなた)\n4位:00:48.00\n5位:00:55.00",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Without myid, the game takes ranking/now at 7a, adds one, and keeps 8 both as its id and
        // as the new counter 8a.
        prefs().edit().remove("myid").commit();
        FirebaseDatabase.getInstance().getReference("ranking/now").setValue("7a");
        open(new Intent());
        assertEquals(8, prefs().getLong("myid", -1));
        assertEquals("8a", read("ranking/now"));
    }

    @Test
    public void oldVersionSendsHomeToUpdateAndBackGoesHome() {
        // A stored version of 2a sends the player to home with updatec set to 1.
        FirebaseDatabase.getInstance().getReference("minigameversion").setValue("2a");
        minigame game = open(new Intent());
        Intent update = next(game);
        assertEquals(home.class.getName(), update.getComponent().getClassName());
        assertEquals(1, update.getIntExtra("updatec", 0));
        Screens.backGoesHome(game);
    }

    @Test
    public void newDateFromTheDateServiceRefillsStaminaOnce() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Answers every path with the same JSON body carrying an updated timestamp, and counts the
        // requests.
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = "{\"request\":{\"updated\":\"2024-05-02 09:30:00\"}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        proxy(server.getAddress().getPort());
        // Runs AsyncTasks on the calling thread, so the fetch completes inside open.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Starts with empty stamina and a stored date one day before the served one.
        prefs().edit().putString("staminas", code.encode(0)).putString("beforedate", "2024-05-01")
                .putLong("totalday", 4).commit();
        minigame game = open(new Intent());
        assertEquals(1, requests.get());
        // A new day refills stamina to 3, adds one to totalday, and stores the served day.
        assertEquals("残りプレイ可能回数:3回", Screens.text(game, R.id.staminashow));
        assertEquals(3, stamina());
        assertEquals(5, prefs().getLong("totalday", -1));
        assertEquals("2024-05-02", prefs().getString("beforedate", ""));

        prefs().edit().putString("staminas", code.encode(1)).commit();
        // On the same day again, the date is fetched once more, but stamina and totalday stay
        // unchanged.
        game = open(new Intent());
        assertEquals(2, requests.get());
        assertEquals("残りプレイ可能回数:1回", Screens.text(game, R.id.staminashow));
        assertEquals(1, stamina());
        assertEquals(5, prefs().getLong("totalday", -1));
    }

    /** 4.50 s beats only the fifth place (1.00 to 5.00) of a board the player is not on. */
    @Test
    public void gameResultIsShownSavedAndEnteredInTheRanking() throws Exception {
        board(100, 200, 300, 400, 500);
        prefs().edit().putLong("myid", 9).putLong("highscore", 500).putLong("averagescore", 600)
                .putLong("timeyouplayed", 1).putLong("averageaccuracy", 80).commit();
        // Result extras: time parts as strings, counts, accuracy, and the raw time of 450
        // hundredths, encoded like stamina.
        Intent result = new Intent().putExtra("minutes", "00").putExtra("seconds", "04").putExtra("minseconds", "50")
                .putExtra("cright", 24).putExtra("cfalse", 1).putExtra("rightper", 96.0)
                .putExtra("kminutes", "00").putExtra("kseconds", "00").putExtra("kminseconds", "18")
                .putExtra("realtime", code.encode(450));
        open(result);
        assertEquals("かかった時間:00:04.50\n正解した問題数:24問\n不正解の問題数:1問\n正答率:96.0%\n一問にかかった時間: 00:00.18",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // 450 beats the old best of 500. With one earlier game, the averages come out as (600 +
        // 450) / 2 = 525 and (80 + 96) / 2 = 88.
        assertEquals(450, prefs().getLong("highscore", -1));
        assertEquals((600 + 450) / 2, prefs().getLong("averagescore", -1));
        assertEquals((80 + 96) / 2, prefs().getLong("averageaccuracy", -1));
        assertEquals(2, prefs().getLong("timeyouplayed", -1));
        // Player 9 takes fifth place at 450, and fourth place keeps player 4 at 400.
        waitFor(() -> "450a".equals(read("ranking/fifth/time")));
        assertEquals("9a", read("ranking/fifth/id"));
        assertEquals("4a", read("ranking/fourth/id"));
        assertEquals("400a", read("ranking/fourth/time"));
        Screens.language(1);
        // Opening the same result in English checks only the dialog title.
        open(result);
        assertEquals("Game Over!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void shopScreenShowsItsLayout() {
        Activity shop = Robolectric.buildActivity(minigameshop.class).setup().get();
        ViewGroup content = shop.findViewById(android.R.id.content);
        // The title is the first child of the layout's root view.
        TextView title = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("ショップ", title.getText().toString());
    }
}
