/*
 * Turns a quadratic y=ax²+bx+c, typed as three numbers with separate sign toggles, into vertex
 * form y=a(x+p)²+q, with p and q as reduced fractions. The pm1–pm3 handlers flip signA–signC and
 * their labels, and calc reads those flags, so a sign changed after pressing Calculate only counts
 * on the next press. calc checks the fields, applies the signs, computes p=b/(2a) and
 * q=(4ac−b²)/(4a), reduces both with calckouyakusu, and writes the expanded form to tanswer1 and
 * the completed form to tanswer2. The saved language preference picks the Japanese (0) or English
 * (1) texts, and both back and the Back key open home with a slide animation.
 */
package com.beltelix.android.anycalculator;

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

import java.math.BigInteger;

public class completingthesquare extends AppCompatActivity {

    /**
     * tanswer1 receives the expanded equation and tanswer2 the completed-square form, while
     * tenter2, tenter3 and tenter4 show the sign chosen for a, b and c.
     */
    TextView tanswer1, tanswer2, tenter1, tenter2, tenter3,
            tenter4, tenter5;
    EditText eenter1, eenter2, eenter3;
    /**
     * True means positive; calc multiplies the parsed value by -1 when a flag is false.
     */
    Boolean signA = true, signB = true, signC = true;

    SharedPreferences data;
    /**
     * 0 selects Japanese messages and 1 English ones; calc shows no toast for any other value.
     */
    int language;

    /**
     * calc rewrites these on every press: the signed coefficients, then p =
     * numeratorP/denominatorP and q = numeratorQ/denominatorQ, reduced and with positive
     * denominators.
     */
    long coefficientA, coefficientB, coefficientC,
            numeratorP, denominatorP, numeratorQ, denominatorQ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completingthesquare);

        tanswer1 = (TextView) findViewById(R.id.tanswer1);
        tanswer2 = (TextView) findViewById(R.id.tanswer2);
        tenter1 = (TextView) findViewById(R.id.tenter1);
        tenter2 = (TextView) findViewById(R.id.tenter2);
        tenter3 = (TextView) findViewById(R.id.tenter3);
        tenter4 = (TextView) findViewById(R.id.tenter4);
        tenter5 = (TextView) findViewById(R.id.tenter5);
        eenter1 = (EditText) findViewById(R.id.eenter1);
        eenter2 = (EditText) findViewById(R.id.eenter2);
        eenter3 = (EditText) findViewById(R.id.eenter3);

        // 言語設定用ファイルの呼び出し
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // 言語設定ファイルのKeyがLanguageの数字を現在の言語として選択
        language = preferences.getInt("language", language);

        // getInt falls back to the field's initial 0, so with no saved setting the layout's own
        // texts stay unchanged.
        if (language == 1) { // language == 1 は英語のこと

            // 英語版の問題画像に変更
            ImageView imageView2 = (ImageView) findViewById(R.id.imageView2);
            imageView2.setImageResource(R.drawable.completingthesquare12);

            // 英語用の文章に変更
            tenter1.setText("Enter a, b, c, of y=ax²+bx+c");
            tenter5.setText("Calculate");
        }

    }

    public void calc(View v) {
        // A limit of nine characters keeps |a|, |b| and |c| below 10^9, so 4ac − b² fits in a
        // long: its most negative value, −4ac − b², is about −5×10^18, and Long.MAX_VALUE is about
        // 9.2×10^18.
        if (eenter1.length() > 9 || eenter2.length() > 9 || eenter3.length() > 9) {
            if (language == 0) {
                toast("数値が大きすぎます");
            } else if (language == 1) {
                toast("Too big number");
            }
        } else if (eenter1.length() == 0 || eenter2.length() == 0 || eenter3.length() == 0) {
            if (language == 0) {
                toast("数値を入力してください");
            } else if (language == 1) {
                toast("Enter number");
            }
        } else {
            coefficientA = Long.parseLong(eenter1.getText().toString());
            coefficientB = Long.parseLong(eenter2.getText().toString());
            coefficientC = Long.parseLong(eenter3.getText().toString());

            // With a = 0 the expression is not quadratic, and denominatorP and denominatorQ would
            // both be 0.
            if (coefficientA == 0) {
                if (language == 0) {
                    toast("aは0以外にしてください");
                } else if (language == 1) {
                    toast("Don't enter 0 in box a");
                }
            } else {
                // symbolA is printed only when |a| is 1 and its digit is dropped; the others are
                // the operators shown before b, c, p and q, emptied when the value is negative
                // because the number then prints its own minus sign.
                String symbolA ="";
                String symbolB ="+";
                String symbolC ="+";
                String symbolP ="+";
                String symbolQ ="+";
                if (!signA) {
                    coefficientA = coefficientA *-1;
                    symbolA = "-";
                }

                // When b or c is 0 it keeps its plus sign, so zero terms print as +0x or +0.
                if (!signB && coefficientB != 0) {
                    coefficientB = coefficientB *-1;
                    symbolB = "";
                }

                if (!signC && coefficientC != 0) {
                    coefficientC = coefficientC *-1;
                    symbolC = "";
                }

                // These come from y = a(x + b/(2a))² + (4ac − b²)/(4a). For example, a=2, b=6, c=1
                // gives p = 6/4 and q = (8 − 36)/8 = −28/8.
                numeratorP = coefficientB;
                denominatorP = coefficientA* 2;
                numeratorQ = coefficientA* 4* coefficientC - coefficientB* coefficientB;
                denominatorQ = coefficientA* 4;

                // BigInteger.gcd is non-negative, so dividing by it keeps each sign; the example
                // reduces to 3/2 (divisor 2) and −7/2 (divisor 4).
                long kouyakusu1 = calckouyakusu(numeratorP, denominatorP);
                long kouyakusu2 = calckouyakusu(numeratorQ, denominatorQ);

                numeratorP = numeratorP /kouyakusu1;
                denominatorP = denominatorP /kouyakusu1;
                numeratorQ = numeratorQ /kouyakusu2;
                denominatorQ = denominatorQ /kouyakusu2;

                // A negative a leaves the denominators negative, so flipping both parts moves the
                // sign to the numerator. With a=−1, b=4, c=0: p = 4/−2 → 2/−1 → −2/1 and q =
                // −16/−4 → −4/−1 → 4/1.
                if (denominatorP <0) {
                    numeratorP = numeratorP * -1;
                    denominatorP = denominatorP * -1;
                }

                if (denominatorQ <0) {
                    numeratorQ = numeratorQ * -1;
                    denominatorQ = denominatorQ * -1;
                }

                // A zero numerator was divided only by 1, so its denominator is forced to 1 and
                // the value prints as a plain 0.
                if (numeratorP == 0) {
                    denominatorP =1;
                }

                if (numeratorQ == 0) {
                    denominatorQ =1;
                }

                // Negative p and q print their own minus sign, so the '+' is dropped; the a=−1
                // example ends as y=-(x-2)²+4.
                if (numeratorP <0) {
                    symbolP = "";
                }

                if (numeratorQ <0) {
                    symbolQ = "";
                }

                // Math.pow(v, 2.0) == 1 tests whether |v| is 1, so the coefficient 1 can be left
                // out: for |a| = 1 only symbolA is shown, and for |b| = 1 only the operator before
                // x.
                if (Math.pow(coefficientA ,2.0) == 1 && Math.pow(coefficientB, 2.0) == 1) {
                    // For b = −1, symbolB was emptied above, so the minus must be put back because
                    // no digit follows to carry it.
                    if (!signB) {
                        symbolB = "-";
                    }
                    tanswer1.setText("y=" + symbolA + "x²" + symbolB + "x" + symbolC + coefficientC);

                } else if (Math.pow(coefficientA, 2.0) == 1) {
                    tanswer1.setText("y=" + symbolA + "x²" + symbolB + coefficientB + "x" + symbolC + coefficientC);

                } else if (Math.pow(coefficientB, 2.0) == 1) {
                    if (!signB) {
                        symbolB = "-";
                    }
                    tanswer1.setText("y=" + coefficientA + "x²" + symbolB + "x" + symbolC + coefficientC);

                } else {
                    tanswer1.setText("y=" + coefficientA + "x²" + symbolB + coefficientB + "x" + symbolC + coefficientC);
                }

                // The four branches drop the '/1' from whichever of p and q is a whole number, and
                // inside each one |a| = 1 again prints only symbolA. The first example gives
                // y=2(x+3/2)²-7/2.
                if (denominatorP == 1 && denominatorQ == 1) {
                    if (Math.pow(coefficientA, 2.0) == 1) {
                        tanswer2.setText("y=" + symbolA + "(x" + symbolP + numeratorP + ")²" + symbolQ + numeratorQ);
                    } else {
                        tanswer2.setText("y=" + coefficientA + "(x" + symbolP + numeratorP + ")²" + symbolQ + numeratorQ);
                    }
                } else if (denominatorP == 1) {
                    if (Math.pow(coefficientA, 2.0) == 1) {
                        tanswer2.setText("y=" + symbolA + "(x" + symbolP + numeratorP + ")²" + symbolQ + numeratorQ + "/" + denominatorQ);
                    } else {
                        tanswer2.setText("y=" + coefficientA + "(x" + symbolP + numeratorP + ")²" + symbolQ + numeratorQ + "/" + denominatorQ);
                    }
                } else if (denominatorQ == 1) {
                    if (Math.pow(coefficientA, 2.0) == 1) {
                        tanswer2.setText("y=" + symbolA + "(x" + symbolP + numeratorP + "/" + denominatorP + ")²" + symbolQ + numeratorQ);
                    } else {
                        tanswer2.setText("y=" + coefficientA + "(x" + symbolP + numeratorP + "/" + denominatorP + ")²" + symbolQ + numeratorQ);
                    }
                } else {
                    if (Math.pow(coefficientA, 2.0) == 1) {
                        tanswer2.setText("y=" + symbolA + "(x" + symbolP + numeratorP + "/" + denominatorP + ")²" + symbolQ + numeratorQ + "/" + denominatorQ);
                    } else {
                        tanswer2.setText("y=" + coefficientA + "(x" + symbolP + numeratorP + "/" + denominatorP + ")²" + symbolQ + numeratorQ + "/" + denominatorQ);
                    }
                }
            }
        }
    }

    /**
     * Greatest common divisor of the absolute values.
     */
    private long calckouyakusu (long num1, long num2) {
        // calc depends on this result being positive so that its divisions keep signs; the
        // fallback of 1 lets a zero numerator pass through unchanged.
        long answer;

        answer = 1;

        // If either number is 0, the answer is 1. For 12 and -18 the answer is 6.
        if (num1 != 0 && num2 != 0) {
            answer = BigInteger.valueOf(num1).gcd(BigInteger.valueOf(num2)).longValue();
        }

        return answer;
    }

    /**
     * num 1, 2 or 3 selects a, b or c. Each call flips that flag and its label between '-' and
     * '+', and any other num changes nothing.
     */
    private void togglePlusMinus(int num) {

        if (num == 1) {
            if (signA) {
                signA = false;
                tenter2.setText("-");
            } else {
                signA = true;
                tenter2.setText("+");
            }
        } else if (num == 2) {
            if (signB) {
                signB = false;
                tenter3.setText("-");
            } else {
                signB = true;
                tenter3.setText("+");
            }
        } else if (num == 3) {
            if (signC) {
                signC = false;
                tenter4.setText("-");
            } else {
                signC = true;
                tenter4.setText("+");
            }
        }
    }

    /**
     * There is one click handler per sign toggle, each with the View parameter that a layout click
     * target takes.
     */
    public void pm1(View v) {
        togglePlusMinus(1);
    }

    public void pm2(View v) {
        togglePlusMinus(2);
    }

    public void pm3(View v) {
        togglePlusMinus(3);
    }

    public void back(View v) {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //キーボードを閉じる

        Intent i = new Intent(this, home.class);
        startActivity(i);

        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left); //画面遷移のアニメーション
    }




    /**
     * Back opens home with the same slide animation as the back button; returning true consumes
     * the key, while other keys return false and are left unhandled here.
     */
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

    //Toast
    private static Toast currentToast;

    /**
     * currentToast is static, so every instance of this activity shares it; cancelling it first
     * replaces a message still on screen rather than queuing a second one.
     */
    public void toast(String kotoba) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = Toast.makeText(getApplicationContext(), kotoba, Toast.LENGTH_SHORT);
        currentToast.show();
    }


}
