/*
 * Factors a whole number from 2 to 99999 into primes and shows the result as base^exponent terms
 * separated by dots. exchange reads and range-checks the input, calls reset to undo what the
 * previous run left, counts each prime's exponent in insu, then copies the nonzero counts into
 * preanswer for the total views. reset depends on number still holding the previously factored
 * value, so number may only change after reset has run. onKeyDown and back both return to the home
 * screen.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigInteger;

public class factoring extends AppCompatActivity {
    /**
     * Static, so a new message can cancel a toast left by an earlier instance of this activity.
     */
    private static  Toast t;
    EditText suuchi;
    TextView total1,total2,total3,total4,total5,total6,total7,total8,dot1,dot2,dot3,dot4,dot5,dot6,dot7,button27,warning;
    /**
     * Exponent of each prime, indexed by the prime itself from 2 up; with 100000 slots, any prime
     * factor of an accepted input (at most 99999) has a slot.
     */
    int[] insu;
    /**
     * The last value that was factored, always a whole number; reset replays its factoring to find
     * the insu slots to clear.
     */
    double number;
    int numberoki;
    long knumber;
    /**
     * Terms as text from slot 1 up, with slot 0 left null; preanswercount is the array length and
     * preanswernumber the last filled slot.
     */
    String[] preanswer;
    int preanswernumber;
    int preanswercount;
    ImageView imageView2;
    int language;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factoring);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        suuchi = (EditText)findViewById(R.id.suuchi);
        total1 = (TextView)findViewById(R.id.total1);
        total2 = (TextView)findViewById(R.id.total2);
        total3 = (TextView)findViewById(R.id.total3);
        total4 = (TextView)findViewById(R.id.total4);
        total5 = (TextView)findViewById(R.id.total5);
        total6 = (TextView)findViewById(R.id.total6);
        total7 = (TextView)findViewById(R.id.total7);
        total8 = (TextView)findViewById(R.id.total8);
        dot1 = (TextView)findViewById(R.id.dot1);
        dot2 = (TextView)findViewById(R.id.dot2);
        dot3 = (TextView)findViewById(R.id.dot3);
        dot4 = (TextView)findViewById(R.id.dot4);
        dot5 = (TextView)findViewById(R.id.dot5);
        dot6 = (TextView)findViewById(R.id.dot6);
        dot7 = (TextView)findViewById(R.id.dot7);
        button27 = (TextView)findViewById(R.id.button27);
        warning= (TextView)findViewById(R.id.warning);
        imageView2=(ImageView)findViewById(R.id.imageView2);


        /*---------------------日本語と英語切り替え---------------------*/
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(this);
        // The field is still 0 here, so a missing key selects case 0, which keeps the layout's own
        // texts; a value other than 0 or 1 also keeps them, and then the toasts in exchange show
        // nothing.
        language=data.getInt("language",language);
        switch (language){
            case 0:
                break;
            case 1:
                button27.setText("Calculate");
                warning.setText("※WARN This calculator shows 2³ as 2^3.");
                imageView2.setImageResource(R.drawable.factoring12);
                break;
        }
        /*---------------------日本語と英語切り替えおわり---------------------*/

        //配列を上限いっぱいまで固定
        insu = new int[100000];
        //初期化
        reset();

        //フォント
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/abc.ttf");
        suuchi.setTypeface(tf);
        total1.setTypeface(tf);
        total2.setTypeface(tf);
        total3.setTypeface(tf);
        total4.setTypeface(tf);
        total5.setTypeface(tf);
        total6.setTypeface(tf);
        total7.setTypeface(tf);
        total8.setTypeface(tf);
        dot1.setTypeface(tf);
        dot2.setTypeface(tf);
        dot3.setTypeface(tf);
        dot4.setTypeface(tf);
        dot5.setTypeface(tf);
        dot6.setTypeface(tf);
        dot7.setTypeface(tf);
        button27.setTypeface(tf);
        warning.setTypeface(tf);

    }

    /**
     * The back key opens the home screen with a slide animation and is consumed; other keys return
     * false without calling the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent mainIntent = new Intent(getApplicationContext(), home.class);
                startActivity(mainIntent);
                overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
                return true;
        }
        return false;
    }

    //前のトーストを消してから表示
    public void toast(String text){
        if (t != null) {
            t.cancel();
        }
        t = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        t.show();
    }


    //計算ボタンの動作
    public void exchange(View view){
        String string = suuchi.getText().toString();
        //数値が入力されたか判別
        if (string.matches("")){
            knumber=0;
            switch (language){
                case 0:
                    toast("数値を入力してください");
                    break;
                case 1:
                    toast("Enter a number.");
                    break;
            }
        }else{
            // BigInteger accepts only an optional sign and digits, so the range checks below
            // work on whole numbers; one too long for a long is taken as 100000, above the range.
            knumber = new BigInteger(string).min(BigInteger.valueOf(100000)).longValue();
            //指定の数値かどうか判別
            if(knumber<=1){
                // One or less, negatives included, cannot be factored; as in the other error
                // branches, number is left alone so the next reset still clears the right slots.
                switch (language){
                    case 0:
                        toast("素因数分解できない数値です");
                        break;
                    case 1:
                        toast("This number can`t be factorized.");
                        break;
                }

            }else if (knumber<=99999){
                //初期化
                reset();
                // knumber is at most 99999 here, so the int cast below cannot overflow and every
                // factor found indexes into insu.
                number=knumber;
                int i=2;
                // 計算
                for (numberoki=(int)number; i<=numberoki;i++){
                    // Trial division from 2: on each hit the exponent is counted, numberoki is
                    // divided, and i is set to 1 so that i++ restarts at 2, which counts repeated
                    // factors. Example for 12: 2 divides 12 and then 6, leaving 3; 2 fails on 3, 3
                    // divides it, numberoki becomes 1 and the loop ends with insu[2]=2 and
                    // insu[3]=1.
                    if (numberoki%i==0){
                        insu[i]++;
                        numberoki/=i;
                        i=1;
                    }
                }
                //ドット表示の数を数える
                preanswercount=1;
                // preanswercount starts at 1 for the unused slot 0, so for 12 it ends at 3.
                for(i=2;i<=number;i++){
                    if (insu[i]!=0){
                        preanswercount++;
                    }
                }
                //ドット表示をセット
                preanswer = new String[preanswercount];
                for(i=2;i<=number;i++){
                    if (insu[i]!=0){
                        preanswernumber++;
                        // The exponent is always written, even 1, so 12 gives 2^2 and 3^1.
                        preanswer[preanswernumber]=""+i+"^"+insu[i];
                    }
                }
                //ドット表示
                if (preanswernumber >= 1) {
                    // Term k goes to total k, and dot k-1, the dot before it, is filled only when
                    // that term exists; later views keep the blanks that reset wrote.
                    total1.setText("" + preanswer[1]);
                }
                if (preanswernumber >= 2) {
                    total2.setText("" + preanswer[2]);
                    dot1.setText("・");
                }
                if (preanswernumber >= 3) {
                    total3.setText("" + preanswer[3]);
                    dot2.setText("・");
                }
                if (preanswernumber >= 4) {
                    total4.setText("" + preanswer[4]);
                    dot3.setText("・");
                }
                if (preanswernumber >= 5) {
                    total5.setText("" + preanswer[5]);
                    dot4.setText("・");
                }
                if (preanswernumber >= 6) {
                    total6.setText("" + preanswer[6]);
                    dot5.setText("・");
                }
                if (preanswernumber >= 7) {
                    total7.setText("" + preanswer[7]);
                    dot6.setText("・");
                }
                if (preanswernumber >= 8) {
                    total8.setText("" + preanswer[8]);
                    dot7.setText("・");
                }
            }else{
                // Above 99999, including input clamped to 100000, the previous result stays on
                // screen.
                switch (language){
                    case 0:
                        toast("99999以下の数字にしてください");
                        break;
                    case 1:
                        toast("Enter a number less than 100000.");
                        break;
                }

            }
        }
        //入力部を空に
        suuchi.setText("");
    }

    //戻るボタン
    public void back(View view){
        InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard with the pressed view's window token before going home.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        Intent mainIntent = new Intent(getApplicationContext(), home.class);
        startActivity(mainIntent);
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
    }

    //ドット表示を初期化
    private void reset(){
        // Every total and dot view is blanked, so a result with fewer terms shows none of the
        // previous ones.
        total1.setText("   ");
        total2.setText("   ");
        total3.setText("   ");
        total4.setText("   ");
        total5.setText("   ");
        total6.setText("   ");
        total7.setText("   ");
        total8.setText("   ");

        dot1.setText("　");
        dot2.setText("　");
        dot3.setText("　");
        dot4.setText("　");
        dot5.setText("　");
        dot6.setText("　");
        dot7.setText("　");

        //消去
        int i=2;
        // This repeats the factoring of the previous number but zeroes each count it reaches. Only
        // the entries that the earlier run set are touched, which avoids walking all 100000 slots.
        for(numberoki=(int)number;i<=numberoki;i++) {
            if (numberoki%i==0){
                insu[i]=0;
                numberoki/=i;
                i=1;
            }
        }
        //消去
        i=2;
        // On the first call from onCreate, number is 0, so neither this loop nor the one above
        // runs and the still-null preanswer is not read.
        for(;i<number;i++){
            if (insu[i]!=0){
                preanswernumber++;
                preanswer[preanswernumber]="";
            }
        }

        // Zeroed last so the next exchange writes preanswer from slot 1 again.
        numberoki = 0;
        preanswercount=0;
        preanswernumber=0;

    }


}
