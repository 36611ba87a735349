/*
 * Converts a number typed on a digit keypad, in a chosen base from 2 to 16, into decimal. Each
 * digit button appends a character to stringnumber, echoes it in enternumbertext and raises
 * whathex to the smallest base that digit needs, while plus and minus step the chosen base in
 * hexadecimal. enter compares the two: if a digit is too large for the base, the input is cleared
 * and a toast is shown; otherwise BigInteger parses the string in that base and answer shows the
 * decimal value. The language preference picks Japanese (0) or English (1) labels.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigInteger;

public class hexadecimal extends AppCompatActivity {

    /**
     * Static, so a new toast from any instance of this screen cancels the one still showing
     * instead of queueing behind it.
     */
    private static Toast lastToast;

    TextView enternumbertext;
    TextView hexadecimaltext;
    TextView answer;
    ImageView picture;

    String stringnumber = "";

    String enternumber;

    /**
     * Base the input is read in. It starts at 2, and plus and minus keep it within 2 to 16.
     */
    int hexadecimal = 2;
    /**
     * Smallest base that can hold every digit in the input: digit d raises it to d+1, so typing
     * "7A" leaves 11. Zero leaves it unchanged, and reset and a rejected enter set it back to 0.
     */
    int whathex;//入力された文字列の中から最大数の進数を算出
    /**
     * 0 selects Japanese text and 1 English; any other value leaves the layout's own labels.
     */
    int language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hexadecimal);

        enternumbertext = findViewById(R.id.enternumbertext);
        hexadecimaltext = findViewById(R.id.hexadecimaltext);
        answer = findViewById(R.id.answer);
        picture = findViewById(R.id.picture);

        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(this);
        // The field's initial 0 is the default, so with no saved preference the language-0 path is
        // taken.
        language = data.getInt("language", language);
        // Language 0 keeps the layout's texts; only English needs them replaced.
        if (language == 0)
        {
        }
        else if(language == 1)
        {
            answer.setText("Change to 10 Hex.");
            picture.setImageResource(R.drawable.hex12);
            hexadecimaltext.setText("2Hex.");
        }

    }
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // Back opens the home screen with a slide animation instead of just finishing, and
        // returning true consumes the key. Other keys return false without reaching the
        // superclass.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent(getApplicationContext(), home.class);
            startActivity(intent);
            overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
            return true;        }
        return false;
    }
    public void toast(String text){
        if (lastToast != null) lastToast.cancel();
        lastToast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        lastToast.show();
    }
    public void one (View v){
        stringnumber += "1";
        enternumbertext.setText("" + stringnumber);
        // Digit d needs base d+1. The check only ever raises whathex, so it tracks the largest
        // digit typed so far.
        if (whathex < 2)whathex = 2;
    }
    public void two (View v){
        stringnumber += "2";
        enternumbertext.setText("" + stringnumber);
        if (whathex < 3)whathex = 3;
    }
    public void three (View v){
        stringnumber += "3";
        enternumbertext.setText("" + stringnumber);
        if (whathex < 4)whathex = 4;
    }
    public void four (View v){
        stringnumber += "4";
        enternumbertext.setText("" + stringnumber);
        if (whathex < 5)whathex = 5;
    }
    public void five (View v){
        stringnumber += "5";
        enternumbertext.setText("" + stringnumber);
        if (whathex < 6)whathex = 6;
    }
    public void six (View v){
        stringnumber += "6";
        enternumbertext.setText("" + stringnumber);
        if (whathex < 7)whathex = 7;
    }
    public void seven (View v){
        stringnumber += "7";
        enternumbertext.setText("" + stringnumber);
        if (whathex < 8)whathex = 8;
    }
    public void eight (View v){
        stringnumber += "8";
        enternumbertext.setText("" + stringnumber);
        if (whathex < 9)whathex = 9;
    }
    public void nine (View v){
        stringnumber += "9";
        enternumbertext.setText("" + stringnumber);
        if (whathex < 10)whathex = 10;
    }
    /**
     * No whathex update: 0 is valid in every base, so it never raises the requirement.
     */
    public void zero(View v){
        stringnumber += "0";
        enternumbertext.setText("" + stringnumber);
    }
    /**
     * Letter keys append A to F, which are digit values 10 to 15 and need bases 11 to 16.
     */
    public void eleven(View v){
        stringnumber += "A";
        enternumbertext.setText("" + stringnumber);
        if (whathex < 11)whathex = 11;
    }
    public void twelve(View v){
        stringnumber += "B";
        enternumbertext.setText("" + stringnumber);
        if (whathex < 12)whathex = 12;
    }
    public void thirteen(View v){
        stringnumber += "C";
        enternumbertext.setText("" + stringnumber);
        if (whathex < 13)whathex = 13;
    }
    public void fourteen(View v){
        stringnumber += "D";
        enternumbertext.setText("" + stringnumber);
        if (whathex < 14)whathex = 14;
    }
    public void fifthteen(View v){
        stringnumber += "E";
        enternumbertext.setText("" + stringnumber);
        if (whathex < 15)whathex = 15;
    }
    public void sixteen(View v){
        stringnumber += "F";
        enternumbertext.setText("" + stringnumber);
        if (whathex < 16)whathex = 16;
    }

    public void reset(View v){
        stringnumber = "";
        enternumbertext.setText(""+ stringnumber);
        whathex = 0;
    }
    public void plus(View v){
        // Stops at 16; for example, a press at 16 leaves 16 and only redraws the label.
        if(hexadecimal!=16){
            hexadecimal = hexadecimal+1;
        }
        if(language==0) {
            hexadecimaltext.setText(hexadecimal + "進数");
        }
        else if(language==1){
            hexadecimaltext.setText(hexadecimal + "Hex.");
        }
    }
    public void minus(View v){
        // Stops at 2, the lower end of the range.
        if(hexadecimal!=2){
            hexadecimal = hexadecimal-1;
        }
        if(language==0) {
            hexadecimaltext.setText(hexadecimal + "進数");
        }
        else if(language==1){
            hexadecimaltext.setText(hexadecimal+"Hex.");
        }
    }
    /**
     * Removes the last character and works whathex out again from the digits that are left.
     */
    public void delete(View v){
        // Guards against an empty string, where substring with -1 would throw; deleting from empty
        // input only redisplays it.
        if (stringnumber != null && 0 < stringnumber.length()) {
            stringnumber = stringnumber.substring(0, stringnumber.length() - 1);
        }
        enternumbertext.setText(""+ stringnumber);
        whathex = 0;
        for (int i = 0; i < stringnumber.length(); i++) {
            // Character.digit gives 0 to 15 for the keypad characters, so need is 1 to 16, and
            // need 1 (a zero) is skipped like the zero key. For example, with "30" left, the loop
            // sets whathex to 4.
            int need = Character.digit(stringnumber.charAt(i), 16) + 1;
            if (need > 1 && whathex < need)whathex = need;
        }
    }
    public void enter(View v){
        // Equal is allowed: digit F gives whathex 16, which base 16 accepts and base 15 rejects.
        if(whathex > hexadecimal){
            if(language==0) {
                toast(hexadecimal + "進数ではない文字が検出されました。");
            }
            else if(language==1){
                toast("Found a word that is not available in "+hexadecimal+"Hex.");
            }
            // The whole input is dropped, not just the offending digit, and whathex is reset with
            // it so the next entry starts clean.
            stringnumber = "";
            enternumbertext.setText(""+ stringnumber);
            whathex = 0;
        }
        else{
            // Empty input is skipped because BigInteger throws on an empty string. Input beyond the
            // long range, e.g. seventeen F digits in base 16, is shown in full.
            if (!stringnumber.matches("")) {
                // whathex <= hexadecimal means every character is a digit of this base. For
                // example, "7A" in base 11 is 7*11+10 = 87.
                BigInteger a = new BigInteger(stringnumber, hexadecimal);
                answer.setText("" + a);
            }
        }
    }

    public void back (View v) {
        // Hides the soft keyboard for the tapped view's window before leaving for home.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        Intent intent = new Intent(this, home.class);
        startActivity(intent);
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
    }
}
