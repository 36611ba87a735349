/*
 * Solves a quadratic ax²+bx+c=0 from three whole-number fields with separately toggled signs, and
 * shows both roots and the factor form as reduced, exact expressions. start reads the fields and
 * applies the sign flags that pmone, pmtwo and pmthree set. It then computes the discriminant and
 * pulls its square factors out, so √ terms come out simplified. One of three display paths
 * follows: a negative perfect-square discriminant gives roots with i, a leftover square-free part
 * gives roots with √ (plus i when negative), and otherwise the two rational roots are reduced
 * separately. Each result fills paired numerator and denominator views, and a stored language
 * preference picks between the default texts and English ones.
 */
package com.beltelix.android.anycalculator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.grantland.widget.AutofitHelper;

/**
 * The handlers run from button taps and share their state through fields. Coefficients and sign
 * flags carry over between calculations, while ip and noroot are reset at the start of each one.
 */
public class factorization extends AppCompatActivity {
    EditText input1;
    EditText input2;
    EditText input3;
    TextView pmtext1;
    TextView pmtext2;
    TextView pmtext3;
    /**
     * Each answer slot is a pair: the up view is a numerator row and the down view a denominator.
     * When the denominator reduces to 1, the up view is shrunk to 0×0 and the down view alone
     * carries the whole value. Slots 1 and 2 hold the two roots, and slots 3 and 4 hold the terms
     * of the factor form.
     */
    TextView answertext1up;
    TextView answertext2up;
    TextView answertext3up;
    TextView answertext4up;
    /**
     * These are the sign labels written in front of slots 3 and 4, set from the sign of each
     * negated root.
     */
    TextView answertextpm1;
    TextView answertextpm2;
    TextView answertext1down;
    TextView answertext2down;
    TextView answertext3down;
    TextView answertext4down;
    TextView nanswertext1;
    TextView nanswertext2;
    TextView nanswertext3;
    TextView nanswertext4;
    ImageView imageView2;
    TextView text1;
    TextView text2;
    TextView text3;
    TextView text4;


    /**
     * Sign flags flipped by pmone, pmtwo and pmthree; start multiplies the parsed a, b and c by −1
     * when the matching flag is true.
     */
    Boolean minusa= false;
    Boolean minusb= false;
    Boolean minusc= false;
    /**
     * Set by start when the discriminant is negative; it selects the i suffix and the branch for
     * pure-imaginary roots.
     */
    Boolean ip= false;
    /**
     * The coefficients are parsed with Integer.parseInt but kept as long, so products such as b*b
     * and 4ac are done in 64-bit arithmetic.
     */
    long a = 0;
    long b = 0;
    long c = 0;
    /**
     * After start, root holds the square-free part of |b²−4ac| and noroot the factor pulled out,
     * so √|disc| = noroot·√root; for 72 that is 6·√2.
     */
    long root = 0;
    long noroot = 1;

    /**
     * Holds 0 or 1 as read from the "language" preference; 1 switches labels and messages to
     * English.
     */
    int language;

    /**
     * Static so that a toast from an earlier call can be cancelled; each new message replaces the
     * previous one instead of queuing behind it.
     */
    private static Toast t;
    public void toast(String message)
    {
        if(t != null) t.cancel();
        t = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        t.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factorization);

        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        answertext1up = (TextView) findViewById(R.id.answertext1up);
        answertext1down = (TextView) findViewById(R.id.answertext1down);
        answertext2up = (TextView) findViewById(R.id.answertext2up);
        answertext2down = (TextView) findViewById(R.id.answertext2down);
        answertext3up = (TextView) findViewById(R.id.answertext3up);
        answertext3down = (TextView) findViewById(R.id.answertext3down);
        answertext4up = (TextView) findViewById(R.id.answertext4up);
        answertext4down = (TextView) findViewById(R.id.answertext4down);

        answertextpm1 = (TextView) findViewById(R.id.answertextpm1);
        answertextpm2 = (TextView) findViewById(R.id.answertextpm2);

        pmtext1 = (TextView) findViewById(R.id.pmtext1);
        pmtext2 = (TextView) findViewById(R.id.pmtext2);
        pmtext3 = (TextView) findViewById(R.id.pmtext3);

        input1 = (EditText) findViewById(R.id.input1);
        input2 = (EditText) findViewById(R.id.input2);
        input3 = (EditText) findViewById(R.id.input3);

        nanswertext1 = (TextView) findViewById(R.id.nanswertext1);
        nanswertext2 = (TextView) findViewById(R.id.nanswertext2);
        nanswertext3 = (TextView) findViewById(R.id.nanswertext3);
        nanswertext4 = (TextView) findViewById(R.id.nanswertext4);

        imageView2 =(ImageView)findViewById(R.id.imageView2);

        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this); //プリファレンスファイルに対するほじょｋっつしゅだん

        // The field's current value, 0, is the default when no preference is stored.
        language = pref.getInt("language", language);

        // Only language 1 rewrites the headings, the tip and the button text and swaps the image;
        // any other value keeps what the layout defines.
        if (language ==1){
            text1.setText("Solution of an equation");
            text2.setText("Factorization");
            text3.setText("★TIPS★\nClick + to change to -.");
            text4.setText("Calc.");
            imageView2.setImageResource(R.drawable.factorization12);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the home screen with a slide animation and returns true, so the key counts as
        // handled. super.onKeyDown is never called, so every other key simply returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            startActivity(new Intent(getApplicationContext(), home.class));
            overridePendingTransition( R.animator.slide_in_right, R.animator.slide_out_left);
            return true;
        }

        return false;
    }

    public void chargea(View view){
        if(language == 0){
            toast("未完成");
        }else if (language == 1){
            toast("Coming Soon...");
        }
    }
    public void chargeb(View view){
        if(language == 0){
            toast("未完成");
        }else if (language == 1){
            toast("Coming Soon...");
        }
    }
    public void chargec(View view){
        if(language == 0){
            toast("未完成");
        }else if (language == 1){
            toast("Coming Soon...");
        }
    }

    public void back(View view){
        // Hides the keyboard for the window holding the tapped view before leaving, then opens
        // home with the same slide the back key uses.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        startActivity(new Intent(this, home.class));
        overridePendingTransition( R.animator.slide_in_right, R.animator.slide_out_left);
    }


    public void start(View view){
        // Per-run state is reset first. a, b, c and the sign flags are not reset, so they carry
        // over from earlier runs.
        ip = false;
        noroot = 1;
        Boolean er = false;

        String ga = input1.getText().toString();
        // matches("") is true only for an empty field. An empty field sets er and leaves the
        // previous value of the coefficient in place.
        if(ga.matches("")){
            er = true;
        }else{
            a = Integer.parseInt(input1.getText().toString());
        }

        String gb = input2.getText().toString();
        if(gb.matches("")){
            er = true;
        }else{
            b = Integer.parseInt(input2.getText().toString());
        }

        String gc = input3.getText().toString();
        if(gc.matches("")){
            er = true;
        }else{
            c = Integer.parseInt(input3.getText().toString());
        }

        // A missing field only shows a message here; er also blocks all the computation below.
        if(er == true){
            if(language == 0){
                toast("数字が入力されていません。");
            }else if(language ==1){
                toast("Enter a number.");
            }
        }
        // A zero x² coefficient is rejected because every root is divided by 2a. This check runs
        // before any sign flag is applied.
        if(a == 0){
            if(language == 0){
                toast("x²では1以上の数値を入力してください。");
            }else if(language ==1){
                toast("For x², enter a number more than 0");
            }
            er = true;
        }


        // Nothing is computed or displayed unless all three fields were filled and a is non-zero;
        // otherwise the result views keep the previous answer.
        if(er ==false){

            // The sign toggles are applied to the parsed numbers here, after validation, so 3
            // entered with its toggle on becomes −3.
            if(minusa ==true){
                a = a * -1;
            }
            if(minusb ==true){
                b = b * -1;
            }
            if(minusc ==true){
                c = c * -1;
            }

            //ルートの中身の計算
            root = b * b - a * 4 * c;

            // Logs the discriminant before and after its square factors are extracted, under the
            // tag "root".
            Log.e("root", "root:"+root+"noroot:"+noroot);
            //素因数分解
            if(root >0) {
                // Strips square factors from root. Whenever i² divides it, i goes into noroot, and
                // i-- retries the same i so repeated factors all come out. For 72: i=2 gives
                // noroot 2, root 18; i=2 again fails; i=3 gives noroot 6, root 2; the loop ends
                // since 9 > 2. A discriminant of 0 skips both loops, leaving root 0 and noroot 1.
                for (long i = 2; i * i <= root; i++) {
                    if (root % (i * i) == 0) {
                        noroot = noroot* i;
                        root = root / (i * i);
                        i--;
                    }
                }
            }else if(root <0){
                // For a negative discriminant, ip records it and root is made positive so the same
                // extraction works. x²+4 gives −16, then 16 becomes noroot 2, root 4, then noroot
                // 4, root 1.
                ip = true;
                root = root *  -1;
                for (long i = 2; i * i <= root; i++) {
                    if (root % (i * i) == 0) {
                        noroot = noroot* i;
                        root = root / (i * i);
                        i--;
                    }
                }
            }
            Log.e("root", "root:"+root+"noroot:"+noroot);
            // Working values for the display. In the first two branches, Bten is the real-part
            // numerator, Cten the i or √ coefficient and aten the denominator 2a, while Aten is
            // filled in later for the factor form. The rational branch uses Bten and Cten as the
            // two numerators.
            long Aten=0l;
            long Bten=0l;
            long Cten=0l;
            long aten=0l;

            // Here the discriminant is minus a perfect square, so no √ is left and the roots are
            // (−b ± noroot·i)/(2a).
            if(ip ==true && root ==1) {

                //2aで約分
                Bten = b * -1;
                // noroot is at least 1, so Cten starts positive.
                Cten = noroot;
                aten = a * 2;
                // A negative 2a is made positive by also flipping the real part. The i coefficient
                // needs no flip because it is written with both + and −.
                if (aten < 0) {
                    aten = aten * -1;
                    Bten = Bten * -1;
                }
                // 上限と b = 0 の判定には元の絶対値を使う
                long absB = Bten;
                if (absB < 0){
                    absB = absB * -1;
                }
                long absC = Cten;
                if (absC < 0){
                    absC = absC * -1;
                }
                //素因数分解
                long bound = 0;
                // bound is the smallest of aten and the smaller of absB and absC, skipping absB
                // when it is zero, so no common factor can exceed it. For −2, 4, 2: absB 2 < absC
                // 4, absB is non-zero and absB >= aten 2, so bound is 2.
                if(absB<absC){
                    if(absB !=0){
                        if(absB>=aten){
                            bound = aten;
                        }else{
                            bound = absB;
                        }
                    }else{
                        if(absC>=aten){
                            bound = aten;
                        }else{
                            bound = absC;
                        }
                    }
                }else{
                    if(absC>=aten){
                        bound = aten;
                    }else{
                        bound = absC;
                    }
                }

                // This divides out every common factor of the terms that are not zero. i-- retries
                // the same divisor on the current values. Example: i=2 turns −2, 4, 2 into
                // −1, 2, 1, which shows −1+2i and −1−2i.
                for(long i = 2; i<= bound; i++) {
                    // absB is the magnitude before reduction and only tells whether the real part
                    // is zero; in that case only Cten and aten must share i. Dividing bound by i
                    // keeps it in step with the shrunken values.
                    if(absB ==0){
                        if (Cten % i == 0 && aten % i == 0) {
                            Bten = (Bten / i);
                            Cten = (Cten / i);
                            aten = aten / i;
                            bound = bound / i;
                            i--;
                        }
                    }else{
                        if (Bten % i == 0 && Cten % i == 0 && aten % i == 0) {
                            Bten = (Bten / i);
                            Cten = (Cten / i);
                            aten = aten / i;
                            bound = bound / i;
                            i--;
                        }
                    }
                }

                // A zero 2a or i coefficient collapses the display to 0 over 1. b = 0 is kept.
                if(aten ==0 || Cten == 0){
                    Bten = 0;
                    Cten = 0;
                    aten = 1;
                }

                // With denominator 1, both numerator views are shrunk to 0×0 and the whole root
                // goes into the down views. x²+4 reduces to Cten 2 and aten 1, and shows 2i and
                // -2i.
                if(aten == 1){
                    answertext1up.setLayoutParams(new TableLayout.LayoutParams(0,
                            0));
                    answertext2up.setLayoutParams(new TableLayout.LayoutParams(0,
                            0));
                    if(absB ==0){
                        // A coefficient of 1 is dropped, so the text reads i rather than 1i.
                        if(Cten ==1){
                            answertext1down.setText( "i");
                            answertext2down.setText( "-i");
                        }else{
                            answertext1down.setText( Cten+"i");
                            answertext2down.setText( "-"+Cten+"i");
                        }
                    }else{

                        if(Cten ==1){
                            answertext1down.setText( Bten+"+i");
                            answertext2down.setText( Bten+"-i");
                        }else{
                            answertext1down.setText( Bten+"+"+Cten+"i");
                            answertext2down.setText( Bten+"-"+Cten+"i");
                        }
                    }

                }else{
                    // With a denominator above 1, the numerator views go back to full size with
                    // weight 1, and each root is shown as a numerator over aten.
                    answertext1up.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.MATCH_PARENT, 1.0f));
                    answertext2up.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.MATCH_PARENT, 1.0f));

                    if(absB ==0){
                        if(Cten ==1){
                            answertext1up.setText( "i");
                            answertext1down.setText( ""+aten);
                            answertext2up.setText( "-i");
                            answertext2down.setText( ""+aten);
                        }else{
                            answertext1up.setText( Cten+"i");
                            answertext1down.setText( ""+aten);
                            answertext2up.setText( "-"+Cten+"i");
                            answertext2down.setText( ""+aten);
                        }
                    }else{
                        if(Cten ==1){
                            answertext1up.setText( Bten+"+i");
                            answertext1down.setText( ""+aten);
                            answertext2up.setText( Bten+"-i");
                            answertext2down.setText( ""+aten);
                        }else{
                            answertext1up.setText( Bten+"+"+Cten+"i");
                            answertext1down.setText( ""+aten);
                            answertext2up.setText( Bten+"-"+Cten+"i");
                            answertext2down.setText( ""+aten);
                        }
                    }
                }

                // Factor form: each root r appears as (x − r). The negated real part gets its sign
                // moved into both labels and its magnitude kept. In the example, Aten=1 shows
                // "+" twice, and Bten=−2 keeps magnitude 2. With b = 0 the second label is "−".
                Aten = Bten * -1;
                // Bten is reused for the negated i coefficient. Its sign is dropped below because
                // each row writes + and − itself.
                Bten = Cten * -1;
                if(Aten<0){
                    Aten = Aten*-1;
                    answertextpm1.setText("-");
                    answertextpm2.setText("-");
                }else{
                    answertextpm1.setText("+");
                    answertextpm2.setText(absB ==0 ? "-" : "+");
                }
                if(Bten<0){
                    Bten = Bten *-1;
                }


                // Slots 3 and 4 follow the same collapse rule as slots 1 and 2 and share the
                // denominator aten.
                if(aten == 1){
                    answertext3up.setLayoutParams(new TableLayout.LayoutParams(0,
                            0));
                    answertext4up.setLayoutParams(new TableLayout.LayoutParams(0,
                            0));
                    // With no real part, both rows show the same text and only the sign labels
                    // differ. For x²+4 the labels are + and − and both rows read 2i.
                    if(absB ==0){
                        if(Bten ==1){
                            answertext3down.setText( "i");
                            answertext4down.setText( "i");
                        }else{
                            answertext3down.setText( Bten+"i");
                            answertext4down.setText( Bten+"i");
                        }
                    }else{
                        if(Bten ==1){
                            answertext3down.setText( Aten+"+i");
                            answertext4down.setText( Aten+"-i");
                        }else{
                            answertext3down.setText( Aten+"+"+Bten+"i");
                            answertext4down.setText( Aten+"-"+Bten+"i");
                        }
                    }

                }else{
                    answertext3up.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.MATCH_PARENT, 1.0f));
                    answertext4up.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.MATCH_PARENT, 1.0f));
                    if(absB ==0){
                        if(Bten ==1){
                            answertext3up.setText( "i");
                            answertext3down.setText( aten+"");
                            answertext4up.setText( "i");
                            answertext4down.setText( aten+"");
                        }else{
                            answertext3up.setText( Bten+"i");
                            answertext3down.setText( aten+"");
                            answertext4up.setText( Bten+"i");
                            answertext4down.setText( aten+"");
                        }
                    }else{
                        if(Bten ==1){
                            answertext3up.setText( Aten+"+i");
                            answertext3down.setText( aten+"");
                            answertext4up.setText( Aten+"-i");
                            answertext4down.setText( aten+"");
                        }else{
                            answertext3up.setText( Aten+"+"+Bten+"i");
                            answertext3down.setText( aten+"");
                            answertext4up.setText( Aten+"-"+Bten+"i");
                            answertext4down.setText( aten+"");
                        }

                    }
                }

            }else if(root !=1 && root != 0){
                // 虚数のときだけ i を付ける
                String imaginary = "i";
                if(!ip){
                    imaginary = "";
                }
                //2aで約分
                Bten = b * -1;
                // The start matches the imaginary branch: the roots are (−b ± noroot·√root)/(2a),
                // and aten is made positive by flipping the real part.
                Cten = noroot;
                aten = a * 2;
                if (aten < 0) {
                    aten = aten * -1;
                    Bten = Bten * -1;
                }

                // Logs aten under the tags aa, bb and cc at three steps of the reduction.
                Log.e("aa", "aa" + aten);
                // 上限と b = 0 の判定には元の絶対値を使う
                long absB = Bten;
                if(absB<0){
                    absB = absB * -1;
                }
                long absC = Cten;
                if(absC<0){
                    absC = absC * -1;
                }
                // This is the same bound and common-factor reduction as above, applied to the
                // real part, the √ coefficient and 2a.
                long bound = 0;
                if(absB<absC){
                    if(absB !=0){
                        if(absB>=aten){
                            bound = aten;
                        }else{
                            bound = absB;
                        }
                    }else{
                        if(absC>=aten){
                            bound = aten;
                        }else{
                            bound = absC;
                        }
                    }
                }else{
                    if(absC>=aten){
                        bound = aten;
                    }else{
                        bound = absC;
                    }
                }
                Log.e("bb", "aa" + aten);
                // Example x²+2x−1: the discriminant 8 becomes noroot 2, root 2, giving Bten −2,
                // Cten 2, aten 2 and bound 2. i=2 divides all three to −1, 1, 1 and bound to 1,
                // and the loop ends.
                for(long i = 2; i<= bound; i++) {
                    if(absB ==0){
                        if (Cten % i == 0 && aten % i == 0) {
                            Bten = (Bten / i);
                            Cten = (Cten / i);
                            aten = aten / i;
                            bound = bound / i;
                            i--;
                        }
                    }else{
                        if (Bten % i == 0 && Cten % i == 0 && aten % i == 0) {
                            Bten = (Bten / i);
                            Cten = (Cten / i);
                            aten = aten / i;
                            bound = bound / i;
                            i--;
                        }
                    }
                }
                // A zero 2a or √ coefficient collapses the display to 0 over 1, the same as the
                // pure-imaginary branch.
                if(aten ==0 || Cten == 0){
                    Bten = 0;
                    aten = 1;
                    Cten = 0;
                }
                Log.e("cc", "aa" + aten);
                // Continuing the example, aten 1 collapses the numerator rows and Cten 1 drops its
                // coefficient, giving -1+√2 and -1-√2. The i suffix goes after the radical, so
                // x²+2x+3 gives -1+√2i and -1-√2i.
                if(aten == 1){
                    answertext1up.setLayoutParams(new TableLayout.LayoutParams(0,
                            0));
                    answertext2up.setLayoutParams(new TableLayout.LayoutParams(0,
                            0));
                    if(absB ==0){
                        if(Cten ==1){
                            answertext1down.setText( "√"+root+imaginary);
                            answertext2down.setText( "-√"+root+imaginary);
                        }else{
                            answertext1down.setText( Cten+"√"+root+imaginary);
                            answertext2down.setText( "-"+Cten+"√"+root+imaginary);
                        }
                    }else{

                        if(Cten ==1){
                            answertext1down.setText( Bten+"+√"+root+imaginary);
                            answertext2down.setText( Bten+"-√"+root+imaginary);
                        }else{
                            answertext1down.setText( Bten+"+"+Cten+"√"+root+imaginary);
                            answertext2down.setText( Bten+"-"+Cten+"√"+root+imaginary);
                        }
                    }

                }else{
                    answertext1up.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.MATCH_PARENT, 1.0f));
                    answertext2up.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.MATCH_PARENT, 1.0f));
                    if(absB ==0){
                        if(Cten ==1){
                            answertext1up.setText( "√"+root+imaginary);
                            answertext1down.setText( ""+aten);
                            answertext2up.setText( "-√"+root+imaginary);
                            answertext2down.setText( ""+aten);
                        }else{
                            answertext1up.setText( Cten+"√"+root+imaginary);
                            answertext1down.setText( ""+aten);
                            answertext2up.setText( "-"+Cten+"√"+root+imaginary);
                            answertext2down.setText( ""+aten);
                        }
                    }else{
                        if(Cten ==1){
                            answertext1up.setText( Bten+"+√"+root+imaginary);
                            answertext1down.setText( ""+aten);
                            answertext2up.setText( Bten+"-√"+root+imaginary);
                            answertext2down.setText( ""+aten);
                        }else{
                            answertext1up.setText( Bten+"+"+Cten+"√"+root+imaginary);
                            answertext1down.setText( ""+aten);
                            answertext2up.setText( Bten+"-"+Cten+"√"+root+imaginary);
                            answertext2down.setText( ""+aten);
                        }
                    }
                }

                // The factor form uses the imaginary branch's sign rule: Aten is the negated real
                // part and Bten the magnitude of the √ coefficient. For x²+2x−1, both labels are +
                // and the rows read 1+√2 and 1-√2.
                Aten = Bten * -1;
                Bten = Cten * -1;
                if(Aten<0){
                    Aten = Aten*-1;
                    answertextpm1.setText("-");
                    answertextpm2.setText("-");
                }else{
                    answertextpm1.setText("+");
                    answertextpm2.setText(absB ==0 ? "-" : "+");
                }
                if(Bten<0){

                    Bten = Bten *-1;

                }

                if(aten == 1){
                    answertext3up.setLayoutParams(new TableLayout.LayoutParams(0,
                            0));
                    answertext4up.setLayoutParams(new TableLayout.LayoutParams(0,
                            0));
                    // With b = 0, both rows show the same radical and the sign labels supply + and
                    // −.
                    if(absB ==0){
                        if(Bten ==1){
                            answertext3down.setText( "√"+root+imaginary);
                            answertext4down.setText( "√"+root+imaginary);
                        }else{
                            answertext3down.setText( Bten+"√"+root+imaginary);
                            answertext4down.setText( Bten+"√"+root+imaginary);
                        }
                    }else{
                        if(Bten ==1){
                            answertext3down.setText( Aten+"+√"+root+imaginary);
                            answertext4down.setText( Aten+"-√"+root+imaginary);
                        }else{
                            answertext3down.setText( Aten+"+"+Bten+"√"+root+imaginary);
                            answertext4down.setText( Aten+"-"+Bten+"√"+root+imaginary);
                        }
                    }

                }else{
                    answertext3up.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.MATCH_PARENT, 1.0f));
                    answertext4up.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.MATCH_PARENT, 1.0f));
                    if(absB ==0){
                        if(Bten ==1){
                            answertext3up.setText( "√"+root+imaginary);
                            answertext3down.setText( aten+"");
                            answertext4up.setText( "√"+root+imaginary);
                            answertext4down.setText( aten+"");
                        }else{
                            answertext3up.setText( Bten+"√"+root+imaginary);
                            answertext3down.setText( aten+"");
                            answertext4up.setText( Bten+"√"+root+imaginary);
                            answertext4down.setText( aten+"");
                        }
                    }else{
                        if(Bten ==1){
                            answertext3up.setText( Aten+"+√"+root+imaginary);
                            answertext3down.setText( aten+"");
                            answertext4up.setText( Aten+"-√"+root+imaginary);
                            answertext4down.setText( aten+"");
                        }else{
                            answertext3up.setText( Aten+"+"+Bten+"√"+root+imaginary);
                            answertext3down.setText( aten+"");
                            answertext4up.setText( Aten+"-"+Bten+"√"+root+imaginary);
                            answertext4down.setText( aten+"");
                        }

                    }
                }

            }else{
                //2aで約分
                if (root == 1) {
                    Bten = b * -1 + noroot;
                    Cten = b * -1 - noroot;
                } else {
                    Bten = b * -1;
                    Cten = b * -1;
                }
                // Each root gets its own copy of the denominator, aten for the first and atem for
                // the second, because they reduce by different factors. A negative 2a flips both
                // numerators and both denominators.
                aten = a * 2;
                long atem = a * 2;
                if (aten < 0) {
                    aten = aten * -1;
                    atem = atem * -1;
                    Bten = Bten * -1;
                    Cten = Cten * -1;
                }
                Log.e("log", "A:"+Bten+"B:"+aten+"C:"+Cten+"D:"+atem);

                //bとa
                if(Bten > aten){
                    boolean n = false;
                    if(Bten<0){
                        n = true;
                        Bten = Bten * -1;
                    }
                    for(long i = 2; i<= aten; i++) {
                        if (aten % i == 0 && Bten % i == 0) {
                            aten = (aten / i);
                            Bten = (Bten / i);
                            i--;
                        }
                    }
                    if(n == true){
                        Bten = Bten * -1;
                    }
                }else{
                    boolean n = false;
                    if(Bten<0){
                        n = true;
                        Bten = Bten * -1;
                    }
                    for(long i = 2; i<= Bten; i++) {
                        if (aten % i == 0 && Bten % i == 0) {
                            aten = (aten / i);
                            Bten = (Bten / i);
                            i--;
                        }
                    }
                    if(n == true){
                        Bten = Bten * -1;
                    }
                }
                Log.e("log2", "A:"+Bten+"B:"+aten+"C:"+Cten+"D:"+atem);

                //cとa
                if(Cten > atem){
                    boolean n = false;
                    if(Cten<0){
                        n = true;
                        Cten = Cten * -1;
                    }
                    for(long i = 2; i<= atem; i++) {
                        if (atem % i == 0 && Cten % i == 0) {
                            atem = (atem / i);
                            Cten = (Cten / i);
                            i--;
                        }
                    }
                    if(n == true){
                        Cten = Cten * -1;
                    }
                }else{
                    boolean n = false;
                    if(Cten<0){
                        n = true;
                        Cten = Cten * -1;
                    }
                    for(long i = 2; i<= Cten; i++) {
                        if (atem % i == 0 && Cten % i == 0) {
                            atem = (atem / i);
                            Cten = (Cten / i);
                            i--;
                        }
                    }
                    if(n == true){
                        Cten = Cten * -1;
                    }
                }
                Log.e("log3", "A:"+Bten+"B:"+aten+"C:"+Cten+"D:"+atem);

                // A zero numerator is normalised to 0 over 1, so it shows as a plain 0.
                if(Bten ==0 || aten ==0){
                    Bten = 0;
                    aten = 1;
                }
                // For x²−x, Cten is 0 and the loop above never runs, so without this step atem
                // would stay 2.
                if(Cten ==0 || atem ==0){
                    Cten = 0;
                    atem = 1;
                }
                Log.e("log4", "A:"+Bten+"B:"+aten+"C:"+Cten+"D:"+atem);
                // Each root row collapses on its own: the first shows Bten alone when aten is 1,
                // and Bten over aten otherwise.
                if(aten == 1){
                    answertext1up.setLayoutParams(new TableLayout.LayoutParams(0,
                            0));
                    answertext1down.setText( ""+Bten);
                }else{
                    answertext1up.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.MATCH_PARENT, 1.0f));
                    answertext1up.setText( ""+Bten);
                    answertext1down.setText( ""+aten);
                }
                if(atem == 1){
                    answertext2up.setLayoutParams(new TableLayout.LayoutParams(0,
                            0));
                    answertext2down.setText( ""+Cten);
                }else{
                    answertext2up.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.MATCH_PARENT, 1.0f));
                    answertext2up.setText( ""+Cten);
                    answertext2down.setText( ""+atem);
                }
                // Unlike the other branches, each factor takes its sign from its own root. For
                // roots 3 and 2, Aten −3 and Bten −2 give − labels with rows 3 and 2. The double
                // root of x²+2x+1 gives + twice, with rows 1 and 1.
                Aten = Bten * -1;
                Bten = Cten * -1;
                if(Aten<0){
                    Aten = Aten*-1;
                    answertextpm1.setText("-");
                }else{
                    answertextpm1.setText("+");
                }
                if(Bten<0){
                    Bten = Bten *-1;
                    answertextpm2.setText("-");
                }else{
                    answertextpm2.setText("+");
                }

                Log.e("log5", "A:"+Aten+"B:"+aten+"C:"+Bten+"D:"+atem);

                // The factor rows reuse each root's denominator: aten for slot 3 and atem for slot
                // 4.
                if(aten == 1){
                    answertext3up.setLayoutParams(new TableLayout.LayoutParams(0,
                            0));
                    answertext3down.setText( ""+Aten);
                }else{
                    answertext3up.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.MATCH_PARENT, 1.0f));
                    answertext3up.setText( ""+Aten);
                    answertext3down.setText( ""+aten);
                }
                if(atem == 1){
                    answertext4up.setLayoutParams(new TableLayout.LayoutParams(0,
                            0));
                    answertext4down.setText( ""+Bten);
                }else{
                    answertext4up.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.MATCH_PARENT, 1.0f));
                    answertext4up.setText( ""+Bten);
                    answertext4down.setText( ""+atem);
                }
            }
            // Runs after every successful calculation, whichever branch wrote the texts, so each
            // result view's text size is fitted to its content.
            AutofitHelper.create(answertext1up);
            AutofitHelper.create(answertext2up);
            AutofitHelper.create(answertext3up);
            AutofitHelper.create(answertext4up);
            AutofitHelper.create(answertext1down);
            AutofitHelper.create(answertext2down);
            AutofitHelper.create(answertext3down);
            AutofitHelper.create(answertext4down);

        }

    }

    /**
     * Flips the x² sign flag and its label; the new sign only takes effect the next time start
     * runs.
     */
    public void pmone(View view){
        if(minusa ==false){
            minusa = true;
            pmtext1.setText("-");

        }else{
            minusa = false;
            pmtext1.setText("+");

        }
    }

    /**
     * Flips the sign flag and label for the x coefficient, the same way as pmone.
     */
    public void pmtwo(View view){
        if(minusb ==false){
            minusb = true;
            pmtext2.setText("-");

        }else{
            minusb = false;
            pmtext2.setText("+");

        }
    }

    /**
     * Flips the sign flag and label for the constant term, the same way as pmone.
     */
    public void pmthree(View view){
        if(minusc ==false){
            minusc = true;
            pmtext3.setText("-");

        }else{
            minusc = false;
            pmtext3.setText("+");

        }
    }
}
