/*
 * Shows an integer division screen: calc reads two typed numbers and writes the quotient and
 * remainder into two result views, or shows a short message in Japanese (language 0) or English
 * (language 1). onCreate must run first, because it binds the views and loads the language setting
 * that calc and its messages depend on. The back button and the hardware back key both open the
 * home screen with the same slide animation.
 */
package com.beltelix.android.anycalculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class remainder extends AppCompatActivity {

    SharedPreferences data;
    int language;
    TextView tanswer1, tanswer2, tenter1, tenter2, tenter3;
    EditText eenter1, eenter2;
    /**
     * Static, so at most one of these messages stays on screen at a time across instances, which
     * lets toast cancel the previous one.
     */
    private static Toast t;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remainder);


        tanswer1 = (TextView) findViewById(R.id.tanswer1);
        tanswer2 = (TextView) findViewById(R.id.tanswer2);
        tenter1 = (TextView) findViewById(R.id.tenter1);
        tenter2 = (TextView) findViewById(R.id.tenter2);
        tenter3 = (TextView) findViewById(R.id.tenter3);
        eenter1 = (EditText) findViewById(R.id.eenter1);
        eenter2 = (EditText) findViewById(R.id.eenter2);

        SharedPreferences sharedPref = PreferenceManager.
                getDefaultSharedPreferences(this);

        // The fallback is the field itself, still 0 here, so a missing setting keeps the layout's
        // own texts.
        language = sharedPref.getInt("language", language);

        if (language == 1) {
            ImageView img = (ImageView) findViewById(R.id.imageView2);
            img.setImageResource(R.drawable.remainder12);
            tenter1.setText("①Enter a number you want to divide");
            tenter2.setText("②Enter a number you want to divide by");
            tenter3.setText("Calculate");

        }
    }

    public void calc(View view) {
        // 18 digits at most keeps every value parseLong accepts within long range.
        if (eenter1.length() < 19 && eenter2.length() < 19) {
            if (eenter1.length() != 0 && eenter2.length() != 0) {
                long dividend_long = Long.parseLong(eenter1.getText().toString());//被除数変換
                long divisor_long = Long.parseLong(eenter2.getText().toString());//除数変換
                if (divisor_long != 0) {
                    // Java's % takes the dividend's sign, e.g. -7 % 2 gives -1.
                    long amari1 = dividend_long % divisor_long;//余り
                    // Subtracting the remainder makes the division exact: (-7 - -1) / 2 = -3, so
                    // -7 ÷ 2 shows -3...-1.
                    long syou = (dividend_long - amari1) / divisor_long;//商
                    tanswer1.setText(dividend_long + "÷" + divisor_long + "=");
                    tanswer2.setText(syou + "..." + amari1);
                } else if (language == 0) {
                    toast("割る値は0以外にしてください");
                } else if (language == 1) {
                    toast("Don't enter 0 in latter box");
                }
            } else if (language == 0) {
                toast("数値を入力してください");
            } else if (language == 1) {
                toast("Enter number");
            }

        } else if (language == 0) {
            toast("数値が大きすぎます");
        } else if (language == 1) {
            toast("Too big number");
        }
    }

    public void back(View view) {
        //キーボード非表示にする
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the tapped view's window token to close the keyboard before leaving.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        Intent intent = new Intent(this, home.class);
        startActivity(intent);
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so home opens instead of the default back
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            Intent intent = new Intent(getApplicationContext(), home.class);
            startActivity(intent);
            overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);

            return true;
        } else {
            return false;
        }
    }

    public void toast(String str) {
        // Cancelling first keeps rapid repeated messages from queuing behind each other.
        if (t != null) {
            t.cancel();
        }
        t = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
        t.show();
    }
}
