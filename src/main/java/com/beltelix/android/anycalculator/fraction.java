/*
 * Chained fraction calculator: each operator press combines the entered fraction with the running
 * result using the operator pressed before it, then shows the reduced result. The running value is
 * kept in totalbunsi and totalbunbo and the previous one in the old fields; what holds the pending
 * operator, and izenyatta tells whether a previous value exists. Every press runs getnumber,
 * yakubun, check, yakubun and show in that order, and equal then clears the running state. reset
 * restarts the screen through an Intent, and back returns home.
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

public class fraction extends AppCompatActivity {
        private static Toast t;
        EditText bunsi,bunbo;
        TextView whatnow,bunsinow,bunbonow,plusminusnow;
        /**
         * Set to 1 once an operator has stored a value to combine with, and 0 at start and after
         * equal; getnumber and check only use the old value while it is 1.
         */
        int izenyatta=0;
        /**
         * All are reduced by yakubun after each step; plusoki and the kari fields are scratch
         * values for check.
         */
        long oldtotalbunsi,oldtotalbunbo,totalbunsi,totalbunbo,plusoki,karioldtotalbunbo,karitotalbunbo,oldplusminusbunsi,plusminusbunbo,plusminusbunsi;
        int what=0;
        ImageView imageView2;
        int language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fraction);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        imageView2=(ImageView)findViewById(R.id.imageView2);
        bunsi = (EditText)findViewById(R.id.bunsi);
        bunbo = (EditText)findViewById(R.id.bunbo);
        whatnow = (TextView)findViewById(R.id.whatnow);
        plusminusnow = (TextView)findViewById(R.id.plusminusnow);
        bunsinow = (TextView)findViewById(R.id.bunsinow);
        bunbonow = (TextView)findViewById(R.id.bunbonow);

        /*---------------------日本語と英語切り替え---------------------*/
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key gives the field's initial 0, which keeps the layout's texts; only 1
        // switches them, and a value other than 0 or 1 makes the toasts show nothing.
        language=data.getInt("language",language);
        switch (language){
            case 0:
                break;
            case 1:
                bunsinow.setText("Answer display column");
                bunbonow.setText("Answer display column");
                // The \n splits each hint over two lines.
                bunsi.setHint("Nume\nrator");
                bunbo.setHint("Denomi\nnator");
                imageView2.setImageResource(R.drawable.fraction12);
                break;
        }
        /*---------------------日本語と英語切り替えおわり---------------------*/

        //フォント
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/abc.ttf");
        bunsinow.setTypeface(tf);
        bunbonow.setTypeface(tf);
        bunsi.setTypeface(tf);
        bunbo.setTypeface(tf);
        plusminusnow.setTypeface(tf);
        whatnow.setTypeface(tf);

    }

    /**
     * Back opens home with a slide animation and is consumed; other keys return false.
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

    //足し算
    public void plus(View view){
        // check() combines the previous result with the new input using the operator still pending
        // in what; only then is the operator pressed now stored in what and shown. The first press
        // only stores the input, because izenyatta is still 0.
        // The order matters: getnumber saves the previous result as the old value before reading
        // input, yakubun reduces the input, check combines, and yakubun reduces the result again.
        getnumber();
        // The first yakubun also turns the 0/0 given for empty input into 0/1 before check uses
        // it.
        yakubun();
        check();
        what=1;
        whatnow.setText("+");
        yakubun();
        show();
        izenyatta=1;
    }
    //引き算
    public void minus(View view){
        getnumber();
        yakubun();
        check();
        what=2;
        whatnow.setText("-");
        yakubun();
        show();
        izenyatta=1;
    }
    //掛け算
    public void multiply(View view){
        getnumber();
        yakubun();
        check();
        what=3;
        whatnow.setText("×");
        yakubun();
        show();
        izenyatta=1;
    }
    //割り算
    public void divide(View view){
        getnumber();
        yakubun();
        check();
        what=4;
        whatnow.setText("÷");
        yakubun();
        show();
        izenyatta=1;
    }
    //結果を表示
    public void equal(View view){
        // Combines with the pending operator like the operator buttons, but sets no new operator.
        getnumber();
        yakubun();
        check();
        yakubun();
        show();
        whatnow.setText("");
        plusminusnow.setText("=");
        // The shown result is not kept as an operand: with izenyatta and what back at 0, the next
        // press starts from its own input.
        totalbunsi = 0;
        totalbunbo = 0;
        izenyatta = 0;
        what=0;
    }
    //リセット
    public void reset(View view){
        // Clears by starting this activity again through an Intent rather than zeroing the fields
        // here.
        Intent intent = new Intent(this,fraction.class);
        startActivity(intent);
    }

    //whatは足し算引き算掛け算割り算のどれかを表している。
    //1は足し算、2は引き算、3は掛け算、4は割り算
    //どれを押したか、表示とかの処理をする
    //とくに足し算と引き算について処理している
    private void check(){
        plusminusnow.setText("");
        if (what==1){
            whatnow.setText("+");
            if (izenyatta==1){
                // A zero old result adds nothing, so the new input is taken as the result as it
                // stands.
                if (oldtotalbunsi!=0){
                    // plusoki is the common factor of both denominators, and the reduced
                    // denominators are kept in the kari copies.
                    plusoki=BigInteger.valueOf(totalbunbo).gcd(BigInteger.valueOf(oldtotalbunbo)).longValue();
                    // Example with old 1/4 and new 1/6: plusoki = 2, the kari values are 3 and 2,
                    // the denominator is 3·2·2 = 12 and the numerator is 3·1 + 2·1 = 5, giving
                    // 5/12; dividing by the gcd first yields the least common denominator.
                    karitotalbunbo=totalbunbo/plusoki;
                    karioldtotalbunbo=oldtotalbunbo/plusoki;
                    plusminusbunbo = karitotalbunbo*karioldtotalbunbo*plusoki;
                    oldplusminusbunsi = karitotalbunbo*oldtotalbunsi;
                    plusminusbunsi = karioldtotalbunbo*totalbunsi;
                    totalbunsi = oldplusminusbunsi+plusminusbunsi;
                    totalbunbo = plusminusbunbo;
                }
            }
        }else if (what==2){
            whatnow.setText("-");
            if (izenyatta==1){
                if (oldtotalbunsi!=0){
                    plusoki=BigInteger.valueOf(totalbunbo).gcd(BigInteger.valueOf(oldtotalbunbo)).longValue();
                    karitotalbunbo=totalbunbo/plusoki;
                    karioldtotalbunbo=oldtotalbunbo/plusoki;
                    plusminusbunbo = karitotalbunbo*karioldtotalbunbo*plusoki;
                    oldplusminusbunsi = karitotalbunbo*oldtotalbunsi;
                    plusminusbunsi = karioldtotalbunbo*totalbunsi;
                    // Old minus new, so with the same example 1/4 - 1/6 gives 3 - 2 = 1 over 12.
                    totalbunsi = oldplusminusbunsi-plusminusbunsi;
                    totalbunbo = plusminusbunbo;
                }else {
                    // Zero minus the input is the input negated.
                    totalbunsi = -totalbunsi;
                }
            }
        }else if (what==3) {
            whatnow.setText("×");
            if (izenyatta==1){
                // Zero on either side gives 0, which yakubun then stores as 0/1.
                if (oldtotalbunsi==0){
                    totalbunsi = 0;
                    totalbunbo = 0;
                }else if(totalbunsi==0){
                    totalbunsi = 0;
                    totalbunbo = 0;
                }else {
                    // Numerators and denominators are multiplied without reducing; the later
                    // yakubun reduces, e.g. 2/3 × 3/4 = 6/12, stored as 1/2.
                    totalbunsi = totalbunsi*oldtotalbunsi;
                    totalbunbo = totalbunbo*oldtotalbunbo;
                }
            }
        }else if (what==4){
            whatnow.setText("÷");
            if (izenyatta==1){
                // As for multiplication, zero on either side, the divisor included, gives 0.
                if (oldtotalbunsi==0){
                    totalbunsi = 0;
                    totalbunbo = 0;
                }else if(totalbunsi==0){
                    totalbunsi = 0;
                    totalbunbo = 0;
                }else {
                    // Old divided by new is old times the flipped input; plusoki holds the input
                    // numerator while it is overwritten. Example: 1/2 ÷ 3/4 gives 4/6, reduced to
                    // 2/3.
                    plusoki = totalbunsi;
                    totalbunsi = totalbunbo*oldtotalbunsi;
                    totalbunbo = plusoki*oldtotalbunbo;
                }
            }
        }
    }
    //whatを判断して数値をgetして最大以下に制限する
    private void getnumber(){
        // The previous result is saved only after an operator has been pressed, and before the
        // input overwrites the totals.
        if (izenyatta==1) {
            oldtotalbunsi = totalbunsi;
            oldtotalbunbo = totalbunbo;
        }
        String string1 = bunsi.getText().toString();
        String string2 = bunbo.getText().toString();
        if (string1.matches("")){
            // An empty field gives 0/0 for no operator, + or -, and 1/1 for × or ÷; after yakubun
            // these are 0 and 1, so the empty input leaves the running result as it was.
            if (what<=2){
                totalbunsi = 0;
                totalbunbo = 0;
                switch (language){
                    case 0:
                        toast("分母・分子を入力してください");
                        break;
                    case 1:
                        toast("Enter a number");
                        break;
                }
            }else {
                totalbunsi = 1;
                totalbunbo = 1;
                switch (language){
                    case 0:
                        toast("分母・分子を入力してください");
                        break;
                    case 1:
                        toast("Enter a number");
                        break;
                }
            }
        }else if(string2.matches("")){
            if (what<=2){
                totalbunsi = 0;
                totalbunbo = 0;
                switch (language){
                    case 0:
                        toast("分母・分子を入力してください");
                            break;
                    case 1:
                        toast("Enter a number");
                            break;
                }
            }else {
                totalbunsi = 1;
                totalbunbo = 1;
                switch (language){
                    case 0:
                        toast("分母・分子を入力してください");
                            break;
                    case 1:
                        toast("Enter a number");
                            break;
                }
            }
        }else {
            // Parsing as double accepts decimals, which the int cast below truncates, e.g. 2.7
            // becomes 2; only an upper limit is checked, so negatives pass.
            double kbunsi = Double.parseDouble(string1);
            double kbunbo = Double.parseDouble(string2);
            // The limits are 999999 for numerator and denominator. Values over the limit are
            // taken like empty input.
            if (kbunsi > 999999) {
                switch (language){
                    case 0:
                        toast("999999以下の数字にしてください。");
                        break;
                    case 1:
                        toast("Enter a number less than 1000000.");
                        break;
                }
                totalbunsi = what<=2 ? 0 : 1;
                totalbunbo = totalbunsi;
            } else if (kbunbo > 999999) {
                switch (language){
                    case 0:
                        toast("999999以下の数字にしてください。");
                        break;
                    case 1:
                        toast("Enter a number less than 1000000.");
                        break;
                }
                totalbunsi = what<=2 ? 0 : 1;
                totalbunbo = totalbunsi;
            } else {
                totalbunsi = (int) kbunsi;
                totalbunbo = (int) kbunbo;
            }
        }
    }
    //約分
    private void yakubun(){
        // Equal parts give 1/1, or 0/1 when both are 0.
        if (totalbunbo==totalbunsi){
            if ((totalbunbo==0)|(totalbunsi==0)){
                totalbunbo=1;
                totalbunsi=0;
            }else{
                totalbunbo=1;
                totalbunsi=1;
            }
        }else if((totalbunbo==0)|(totalbunsi==0)){
            // A zero on either side, a zero denominator included, is stored as 0/1.
            totalbunbo=1;
            totalbunsi=0;
        } else if ((2<=totalbunbo)&(2<=Math.abs(totalbunsi))){
            // Both are divided by their greatest common divisor. Example: 12/18 divides by 6 to
            // give 2/3.
            long common=BigInteger.valueOf(totalbunsi).gcd(BigInteger.valueOf(totalbunbo)).longValue();
            // BigInteger.gcd is never negative, so the numerator keeps its sign, e.g. -12/18
            // becomes -2/3.
            totalbunsi/=common;
            totalbunbo/=common;
        }
    }

    //表示
    private void show(){
        // Numerator and denominator go to separate views, and both inputs are cleared for the next
        // entry.
        bunsinow.setText(""+totalbunsi);
        bunbonow.setText(""+totalbunbo);
        bunsi.setText("");
        bunbo.setText("");

    }

    //戻るボタン
    public void back(View view){
        // 開いているキーボードを閉じます
        InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard with the pressed view's window token before returning home.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        Intent mainIntent = new Intent(this, home.class);
        startActivity(mainIntent);
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
    }


}
