/*
 * Picks a random whole number between a minimum and a maximum typed by the user, both inclusive,
 * and shows it. generate() checks the two fields and shows a toast in the selected language when a
 * field is empty, a value has ten or more characters, or the minimum is not below the maximum. The
 * keyboard stays hidden on start and is dismissed before returning home.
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class random extends AppCompatActivity {
    TextView answer, generatetext;
    /**
     * range, random and number hold the intermediate and final values of the last generate() call.
     */
    int range,random,number,smallnumber,largenumber;
    EditText small, big;
    ImageView picture;
    Random r = new Random();
    private static Toast t;
    int language,nomoreads;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random);
        // Keeps the keyboard closed when the screen opens, until a field is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        answer = (TextView) findViewById(R.id.answer);
        small = (EditText) findViewById(R.id.small);
        big = (EditText) findViewById(R.id.big);
        generatetext = (TextView) findViewById(R.id.generatetext);
        picture = (ImageView) findViewById(R.id.picture);
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(this);
        language=data.getInt("language",language);
        // Layout text is Japanese by default; only English (1) replaces it and the hints.
        if(language==1){
            generatetext.setText("Generate");
            picture.setImageResource(R.drawable.random12);
            answer.setText("Generate number");
            small.setHint("MIN");
            big.setHint("MAX");
        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 戻るボタンの処理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(getApplicationContext(), home.class);
            startActivity(intent);
            overridePendingTransition(R.animator.slide_in_right,R.animator.slide_out_left);
            // リターンコードを変更
            return true;
        }
        return false;
    }
    /**
     * Static toast, so a new message cancels the previous one, even across instances.
     */
    public void toast(String say){
        if (t != null) {
            t.cancel();
        }
        t = Toast.makeText(getApplicationContext(), say, Toast.LENGTH_SHORT);
        t.show();
    }
    public void generate(View v){
        String smallstring=small.getText().toString();
        String bigstring=big.getText().toString();
        int smalllength=smallstring.length();
        int biglength=bigstring.length();
        // matches("") is true only for an empty string, so either empty field shows the prompt.
        if(smallstring.matches("")==true||bigstring.matches("")==true){
            if(language==0){
                toast("数字を入力してください");
            }else if(language==1){
                toast("Enter a number");
            }
        }else{
            // Keeping both strings under ten characters limits digit-only input to 999,999,999,
            // which parseInt holds without overflow.
            if(smalllength<10&&biglength<10){
                smallnumber=Integer.parseInt(smallstring);
                largenumber=Integer.parseInt(bigstring);
                // Equal bounds are refused too, so at least two values are always possible.
                if(smallnumber>=largenumber){
                    if(language==0){
                        toast("範囲を2以上にしてください");
                    }else if(language==1){
                        toast("Set the range more than 1");
                    }
                }else{
                    // range counts the values from small to large inclusive, and nextInt(range)
                    // returns 0 to range-1: e.g. 3 and 7 give range 5, an offset of 0 to 4, and a
                    // result of 3 to 7.
                    range=largenumber-smallnumber;
                    range++;
                    random=r.nextInt(range);
                    number=random+smallnumber;
                    answer.setText(number + "");
                }
            }else{
                if(language==0){
                    toast("999999999以下の数値を設定してください");
                }else if(language==1){
                    toast("Set the number less than 1000000000");
                }
            }
        }
    }
    public void back(View v){
        // The keyboard is hidden using the tapped view's window token before home starts.
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        Intent intent = new Intent(this, home.class);
        startActivity(intent);
        overridePendingTransition(R.animator.slide_in_right,R.animator.slide_out_left);
    }
}
