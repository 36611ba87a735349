/*
 * Keeps a list of whole numbers greater than 1 and shows their greatest common divisor and least
 * common multiple. add appends a parsed entry to both the number array and the list adapter, then
 * check folds it into the running kouyakusunow and koubaisunow. Tapping a row removes that entry
 * from the array, rebuilds the adapter and recomputes both values through checkagain. The array
 * and the adapter keep the same order, and numbers holds the index of the last entry. The language
 * preference picks Japanese or English labels, and Back returns to home.
 */
package com.beltelix.android.anycalculator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigInteger;

public class divisor extends AppCompatActivity {
    
    /**
     * This is the index of the last stored entry, so -1 means empty and the count is numbers + 1;
     * check treats numbers >= 1 as at least two entries.
     */
    int numbers = -1;
    /**
     * These are the running gcd and lcm. newnumber is the value check folds in next, and knumber1
     * and knumber2 are scratch values for the lcm.
     */
    long kouyakusunow = 1, koubaisunow = 1;
    long numberadd, newnumber, knumber1, knumber2;
    long[] number;
    EditText numberenter;
    TextView kouyakusu, koubaisu, listofnumber,
            button28, warning, warning2;
    ListView listView2;
    ArrayAdapter adapter;
    int language;
    ImageView imageView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_divisor);

        // softKeyboardを隠す設定
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // 言語設定用ファイルの呼び出し
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(this);
        // 言語設定ファイルのKeyがLanguageの数字を現在の言語として選択
        language = data.getInt("language", language);

        imageView2 = (ImageView) findViewById(R.id.imageView2);
        // The array has a fixed capacity of 10000 entries, and slots after index numbers are
        // unused.
        number = new long[10000];
        warning = (TextView) findViewById(R.id.warning);
        warning2 = (TextView) findViewById(R.id.warning2);
        listofnumber = (TextView) findViewById(R.id.listofnumber);
        button28 = (TextView) findViewById(R.id.button28);
        listView2 = (ListView) findViewById(R.id.numberlist);
        numberenter = (EditText) findViewById(R.id.numberenter);
        kouyakusu = (TextView) findViewById(R.id.kouyakusu);
        koubaisu = (TextView) findViewById(R.id.koubaisu);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_expandable_list_item_1);
        listView2.setAdapter(adapter);

        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries after the tapped row move one slot left; position equals the array index
                // because the adapter is always filled in array order.
                for (int index = position; index < numbers; index++) {
                    number[index] = number[index + 1];
                }
                // The old last slot is cleared so no stale value remains past numbers.
                number[numbers] = 0;

                numbers--;
                // 同じ数が並んでもタップした行が消えるよう、リストを配列から作り直す
                adapter.clear();
                for (int i = 0; i <= numbers; i++) {
                    adapter.add("" + number[i]);
                }
                // A removed value cannot be taken back out of a gcd or lcm, so both are rebuilt
                // from the remaining entries.
                checkagain();

                // With the list empty, checkagain runs no check and the labels still show the old
                // results, so they are reset to ??? here.
                if (numbers == -1) {
                    if (language == 0) {
                        kouyakusu.setText("最大公約数:???");
                        koubaisu.setText("最小公倍数:???");
                    } else if (language == 1) {
                        kouyakusu.setText("G.C.F:???");
                        koubaisu.setText("L.C.M:???");
                    }
                }
            }
        });

        if (language == 1) {
            imageView2.setImageResource(R.drawable.divisor12);
            kouyakusu.setText("G.C.F:???");
            koubaisu.setText("L.C.M:???");
            numberenter.setHint("Input Field");
            listofnumber.setText("Number List");
            button28.setText("Add");
            warning.setText("※Warning The calculator may not calculate accurately when the calculator calculates more than 10 orders of magnitude.");
            warning2.setText("Delete by tapping number");
        }

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/abc.ttf");
        kouyakusu.setTypeface(font);
        koubaisu.setTypeface(font);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(getApplicationContext(), home.class);
            startActivity(intent);

            overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left); //画面遷移のアニメーション

            return true;
        }

        return false;
    }

    /**
     * Empty input and values of 1 or less are ignored, and the field is cleared either way. For
     * example, adding 12 and then 18 shows 6 and 36.
     */
    public void add(final View v) {
        String numberaddition = numberenter.getText().toString();
        if (numberaddition.matches("")) {
        } else {
            numberadd = Long.parseLong(numberaddition);
            if (numberadd > 1) {
                adapter.add("" + numberadd);
                numbers++;
                newnumber = numberadd;
                number[numbers] = newnumber;
                numberadd = 0;

                check();
            }
        }

        numberenter.setText("");
    }

    private void check() {
        // With a single entry, that entry is both the gcd and the lcm. Otherwise the running gcd
        // and lcm are folded with the new number.
        if (numbers >= 1) {
            kouyakusunow = BigInteger.valueOf(kouyakusunow).gcd(BigInteger.valueOf(newnumber)).longValue();

            // The lcm is g·(l/g)·(n/g) with g = gcd(l, n), and koubaisunow briefly holds g. For
            // l=12 and n=18: g=6, so 6·2·3 = 36.
            knumber1 = koubaisunow;
            knumber2 = newnumber;
            koubaisunow = BigInteger.valueOf(knumber1).gcd(BigInteger.valueOf(knumber2)).longValue();
            knumber1 = knumber1 / koubaisunow;
            knumber2 = knumber2 / koubaisunow;

            koubaisunow = koubaisunow * knumber1 * knumber2;
        } else {
            koubaisunow = kouyakusunow = newnumber;
        }

        if (language == 0) {
            kouyakusu.setText("最大公約数:" + kouyakusunow);
            koubaisu.setText("最小公倍数:" + koubaisunow);
        } else if (language == 1) {
            kouyakusu.setText("G.C.F:" + kouyakusunow);
            koubaisu.setText("L.C.M:" + koubaisunow);
        }
    }

    /**
     * Both values start at number[0] because check tests the field numbers, not the loop index, so
     * with two or more entries even the first pass folds, and folding number[0] with itself
     * returns number[0]. With one entry, check's else branch sets both directly; with none, the
     * loop is skipped.
     */
    private void checkagain() {
        kouyakusunow = number[0];
        koubaisunow = number[0];

        for (int checker = 0; checker <= numbers; checker++) {
            newnumber = number[checker];
            check();
        }
    }

    /**
     * Works like the Back key but first hides the soft keyboard for the tapped view's window.
     */
    public void back(View v) {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //キーボードを閉じる

        Intent i = new Intent(this, home.class);
        startActivity(i);

        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left); //画面遷移のアニメーション
    }
}
