/*
 * Drives a calculator screen. Digit keys build the current entry in totalnumber one digit at a
 * time, and each operator key first folds the pending operation into oldtotalnumber through
 * check(), then records the new one in what. Results are evaluated left to right with no
 * precedence, so 2+3×4 gives 20. Equals shows oldtotalnumber and leaves the same value in
 * totalnumber, so the next operator continues from it. The display, the entry-mode fields dot,
 * howmanydot and zerodot, and the flag before are shared state that every key handler updates.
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
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class calculator extends AppCompatActivity {
    TextView  total;
    /**
     * Set to 1 after a digit or equals and to 0 after an operator. Multiply and divide check it,
     * so repeated × or ÷ presses do not apply the operator to an empty operand, and check() drops
     * a × or ÷ that + or - follows before a digit.
     */
    int before;
    /**
     * Pending operation that check() applies: 0 none, 1 add, 2 subtract, 3 multiply, 4 divide.
     */
    int what = 0;
    /**
     * Entry mode: 0 appends whole digits and 1 appends fractional digits after the point key. Mode
     * 2, set by equal, makes digit keys leave totalnumber unchanged.
     */
    int dot = 0;
    /**
     * Decimal place the next fractional digit fills, 1 for tenths and 2 for hundredths; in
     * fractional mode a zero key only advances it.
     */
    int howmanydot = 1;
    /**
     * Read from preferences in onCreate; the value 1 gives imageView2 another image.
     */
    int language;
    /**
     * Shared constants; each digit handler adds or subtracts its own.
     */
    BigDecimal minus = BigDecimal.valueOf(-1);
    BigDecimal zero = BigDecimal.valueOf(0);
    BigDecimal one = BigDecimal.valueOf(1);
    BigDecimal two = BigDecimal.valueOf(2);
    BigDecimal three = BigDecimal.valueOf(3);
    BigDecimal four = BigDecimal.valueOf(4);
    BigDecimal five = BigDecimal.valueOf(5);
    BigDecimal six = BigDecimal.valueOf(6);
    BigDecimal seven = BigDecimal.valueOf(7);
    BigDecimal eight = BigDecimal.valueOf(8);
    BigDecimal nine = BigDecimal.valueOf(9);
    BigDecimal ten = BigDecimal.valueOf(10);
    /**
     * Left operand and running result; check() stores each computed value here.
     */
    BigDecimal oldtotalnumber = zero;
    /**
     * Number being typed, or the last result after equal.
     */
    BigDecimal totalnumber = zero;
    /**
     * Scratch place value for one fractional digit, reset to one after each use.
     */
    BigDecimal dottest = one;
    /**
     * Text shown while trailing fractional zeros are typed, because the value of totalnumber does
     * not show them; "a" marks that no such text is pending.
     */
    String zerodot = "a";
    ImageView imageView2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        total = findViewById(R.id.total);
        imageView2 = findViewById(R.id.imageView2);
        SharedPreferences sharedPreferences;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to the field's current value, 0 on first creation, when no language is
        // stored.
        language = sharedPreferences.getInt("language", language);
        if (language ==0){

        }
        else if (language == 1){
            imageView2.setImageResource(R.drawable.calculator12);
        }
    }
    @Override
    public boolean onKeyDown(int keycode,KeyEvent event) {
        if (keycode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(getApplicationContext(), home.class);
            startActivity(intent);
            overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
            return true;
        }
        return false;
    }
    /**
     * Appends the digit to the entry. In whole mode it shifts left and adds the digit away from
     * zero, so -1 then 2 gives -12. In fractional mode dottest becomes digit ÷ 10^howmanydot, so
     * typing 3, point, 4, 5 gives 3.4 and then 3.45. In mode 2 only the display and flags change.
     */
    public void one(View view){
        before = 1;
            if (dot == 0) {
                totalnumber = totalnumber.multiply(ten);
                if (totalnumber.compareTo(zero) < 0) {
                    totalnumber = totalnumber.subtract(one);
                } else {
                    totalnumber = totalnumber.add(one);
                }
            } else if (dot == 1) {
                // Dividing by ten always has an exact finite result, so this BigDecimal divide
                // needs no scale or rounding.
                for (int i = 0; i < howmanydot; i++) {
                    dottest = dottest.divide(ten);
                }
                dottest = dottest.multiply(one);
                howmanydot++;
                if (totalnumber.compareTo(zero) < 0) {
                    totalnumber = totalnumber.subtract(dottest);
                } else {
                    totalnumber = totalnumber.add(dottest);
                }
                dottest = one;
            }
            // A digit ends any run of typed zeros, so the display returns to the numeric value.
            zerodot = "a";
            total.setText("" + totalnumber);
    }

    /**
     * Same steps as one, with the digit two.
     */
    public void two(View view){
        before = 1;
            if (dot == 0){
                totalnumber  = totalnumber.multiply(ten);
                if(totalnumber.compareTo(zero) < 0){
                    totalnumber = totalnumber.subtract(two);
                }else {
                    totalnumber = totalnumber.add(two);
                }
            }
            else if (dot == 1){
                for (int i = 0; i< howmanydot;i++) {
                    dottest = dottest.divide(ten);
                }
                dottest = dottest.multiply(two);
                howmanydot++;
                if(totalnumber.compareTo(zero) < 0){
                    totalnumber = totalnumber.subtract(dottest);
                }else {
                    totalnumber = totalnumber.add(dottest);
                }
                dottest = one;
            }
            zerodot = "a";
            total.setText("" + totalnumber);

    }

    /**
     * Same steps as one, with the digit three.
     */
    public void three(View view){
        before = 1;
            if (dot == 0){
                totalnumber  = totalnumber.multiply(ten);
                if(totalnumber.compareTo(zero) < 0){
                    totalnumber = totalnumber.subtract(three);
                }else {
                    totalnumber = totalnumber.add(three);
                }
            }
            else if (dot == 1){
                for (int i = 0; i< howmanydot;i++) {
                    dottest = dottest.divide(ten);
                }
                dottest = dottest.multiply(three);
                howmanydot++;
                if(totalnumber.compareTo(zero) < 0){
                    totalnumber = totalnumber.subtract(dottest);
                }else {
                    totalnumber = totalnumber.add(dottest);
                }
                dottest = one;
            }
            zerodot = "a";
            total.setText("" + totalnumber);
    }

    public void four(View view){
        before = 1;
            if (dot == 0){
                totalnumber  = totalnumber.multiply(ten);
                if(totalnumber.compareTo(zero) < 0){
                    totalnumber = totalnumber.subtract(four);
                }else {
                    totalnumber = totalnumber.add(four);
                }
            }
            else if (dot == 1){
                for (int i = 0; i< howmanydot;i++) {
                    dottest = dottest.divide(ten);
                }
                dottest = dottest.multiply(four);
                howmanydot++;
                if(totalnumber.compareTo(zero) < 0){
                    totalnumber = totalnumber.subtract(dottest);
                }else {
                    totalnumber = totalnumber.add(dottest);
                }
                dottest = one;
            }
            zerodot = "a";
            total.setText("" + totalnumber);
    }

    /**
     * Same steps as one, with the digit five.
     */
    public void five(View view){
        before = 1;
            if (dot == 0){
                totalnumber  = totalnumber.multiply(ten);
                if(totalnumber.compareTo(zero) < 0){
                    totalnumber = totalnumber.subtract(five);
                }else {
                    totalnumber = totalnumber.add(five);
                }
            }
            else if (dot == 1){
                for (int i = 0; i< howmanydot;i++) {
                    dottest = dottest.divide(ten);
                }
                dottest = dottest.multiply(five);
                howmanydot++;
                if(totalnumber.compareTo(zero) < 0){
                    totalnumber = totalnumber.subtract(dottest);
                }else {
                    totalnumber = totalnumber.add(dottest);
                }
                dottest = one;
            }
            zerodot = "a";
            total.setText("" + totalnumber);

    }

    public void six(View view){
        before = 1;
            if (dot == 0){
                totalnumber  = totalnumber.multiply(ten);
                if(totalnumber.compareTo(zero) < 0){
                    totalnumber = totalnumber.subtract(six);
                }else {
                    totalnumber = totalnumber.add(six);
                }
            }
            else if (dot == 1){
                for (int i = 0; i< howmanydot;i++) {
                    dottest = dottest.divide(ten);
                }
                dottest = dottest.multiply(six);
                howmanydot++;
                if(totalnumber.compareTo(zero) < 0){
                    totalnumber = totalnumber.subtract(dottest);
                }else {
                    totalnumber = totalnumber.add(dottest);
                }
                dottest = one;
            }
            zerodot = "a";
            total.setText("" + totalnumber);
    }

    /**
     * Same steps as one, with the digit seven.
     */
    public void seven(View view){
        before = 1;
            if (dot == 0){
                totalnumber  = totalnumber.multiply(ten);
                if(totalnumber.compareTo(zero) < 0){
                    totalnumber = totalnumber.subtract(seven);
                }else {
                    totalnumber = totalnumber.add(seven);
                }
            }
            else if (dot == 1){
                for (int i = 0; i< howmanydot;i++) {
                    dottest = dottest.divide(ten);
                }
                dottest = dottest.multiply(seven);
                howmanydot++;
                if(totalnumber.compareTo(zero) < 0){
                    totalnumber = totalnumber.subtract(dottest);
                }else {
                    totalnumber = totalnumber.add(dottest);
                }
                dottest = one;
            }
            zerodot = "a";
            total.setText("" + totalnumber);

    }

    public void eight(View view){
        before = 1;
            if (dot == 0){
                totalnumber  = totalnumber.multiply(ten);
                if(totalnumber.compareTo(zero) < 0){
                    totalnumber = totalnumber.subtract(eight);
                }else {
                    totalnumber = totalnumber.add(eight);
                }
            }
            else if (dot == 1){
                for (int i = 0; i< howmanydot;i++) {
                    dottest = dottest.divide(ten);
                }
                dottest = dottest.multiply(eight);
                howmanydot++;
                if(totalnumber.compareTo(zero) < 0){
                    totalnumber = totalnumber.subtract(dottest);
                }else {
                    totalnumber = totalnumber.add(dottest);
                }
                dottest = one;
            }
            zerodot = "a";
            total.setText("" + totalnumber);

    }

    /**
     * Same steps as one, with the digit nine.
     */
    public void nine(View view){
        before = 1;
            if (dot == 0){
                totalnumber  = totalnumber.multiply(ten);
                if(totalnumber.compareTo(zero) < 0){
                    totalnumber = totalnumber.subtract(nine);
                }else {
                    totalnumber = totalnumber.add(nine);
                }
            }
            else if (dot == 1){
                for (int i = 0; i< howmanydot;i++) {
                    dottest = dottest.divide(ten);
                }
                dottest = dottest.multiply(nine);
                howmanydot++;
                if(totalnumber.compareTo(zero) < 0){
                    totalnumber = totalnumber.subtract(dottest);
                }else {
                    totalnumber = totalnumber.add(dottest);
                }
                dottest = one;
            }
            zerodot = "a";
            total.setText("" + totalnumber);

    }

    /**
     * In whole mode, multiplying by ten is the whole step. In fractional mode the value does not
     * change, so only the place advances and zerodot holds the visible zeros: 3, point, 0 shows
     * "3.0", another 0 shows "3.00", and a following 5 adds 0.005.
     */
    public void zero(View view){
        before = 1;
            if (dot == 0){
                totalnumber = totalnumber.multiply(ten);
                total.setText(""+ totalnumber);
            }
            else if (dot == 1){
                howmanydot += 1;
                if(zerodot == "a") {
                    // howmanydot of 2 means this zero is the first fractional digit, so the point
                    // is added too; after 3.4 a zero just appends, giving "3.40".
                    if (howmanydot == 2) {
                        zerodot = totalnumber + ".0";
                        total.setText("" + zerodot);
                    } else {
                        zerodot = totalnumber + "0";
                        total.setText("" + zerodot);
                    }
                }else {
                    zerodot += "0";
                    total.setText("" + zerodot);
                }

            }

    }

    /**
     * Negates only the current entry; later digits keep extending it away from zero.
     */
    public void plusminus(View view){
            totalnumber = totalnumber.multiply(minus);
            total.setText("" + totalnumber);

    }

    /**
     * Starts fractional entry, which lasts until an operator, equals or reset changes dot.
     */
    public void dot(View view){
            dot = 1;
    }

    public void plus(View view){
            check();
            // Shows the folded result with the new sign before the entry is cleared for the next
            // operand.
            total.setText(totalnumber + "+");
            totalnumber = zero;
            what = 1;
            before = 0;
            zerodot = "a";
    }

    public void minus(View view){
            check();
            total.setText(totalnumber + "-");
            totalnumber = zero;
            what = 2;
            before = 0;
            zerodot = "a";
    }

    /**
     * When the previous key was an operator, only the flags below are reset, and what and the
     * display stay as they were.
     */
    public void multiply(View view){
        if(before == 1) {
            check();
            total.setText(totalnumber + "×");
            totalnumber = zero;
            what = 3;
        }
            before = 0;
            zerodot = "a";
    }

    public void divide(View view){
        if(before == 1) {
            check();
            total.setText(totalnumber + "÷");
            totalnumber = zero;
            what = 4;
        }
            before = 0;
            zerodot = "a";
    }

    /**
     * Setting before first keeps check() from turning a pending × or ÷ into addition. dot becomes
     * 2 so digits typed next leave the result alone, and an operator starts the next operand from
     * it.
     */
    public void equal(View view){
            before = 1;
            check();
            total.setText("=" + oldtotalnumber);
            what = 0;
            dot = 2;
            howmanydot = 1;
            zerodot = "a";
    }

    /**
     * Restores the entry, the operand, the pending operation and the entry mode to their starting
     * values.
     */
    public  void  reset(View view){
        before = 0;
        totalnumber = zero;
        oldtotalnumber = zero;
        what = 0;
        dot = 0;
        howmanydot = 1;
        total.setText(""+ totalnumber);
        zerodot = "a";
    }
    /**
     * Applies what to oldtotalnumber and the entry, with the left operand first, and stores the
     * result in oldtotalnumber. With what 0 the entry itself becomes the new left operand. It also
     * ends fractional entry, so each operator starts whole-number entry.
     */
    private void check(){
        dot = 0;
        howmanydot = 1;
        // An operator pressed after × or ÷ with no number typed replaces it: adding the empty 0
        // keeps the left operand.
        if (before == 0 && what > 2) what = 1;

        if(what != 0){
            if (what == 1){
                totalnumber = totalnumber.add(oldtotalnumber);
            }else if (what == 2){
                // Subtracting a negative entry is done by adding its absolute value, so 5 - -3
                // gives 8.
                if (totalnumber.compareTo(BigDecimal.ZERO) < 0){
                    totalnumber = totalnumber.multiply(minus);
                    totalnumber  = oldtotalnumber.add(totalnumber);
                }else {
                    totalnumber = oldtotalnumber.subtract(totalnumber);
                }
            }else if (what == 3){
                totalnumber = oldtotalnumber.multiply(totalnumber);
            }else if(what == 4){
                // If either operand is zero the result is 0 and no division happens, so dividing
                // by zero does not throw.
                if(totalnumber.compareTo(BigDecimal.ZERO) == 0 | oldtotalnumber.compareTo(BigDecimal.ZERO) == 0){
                    totalnumber = zero;
                }else {
                    // A scale of 19 with HALF_UP keeps results like 1÷3 from throwing on
                    // non-terminating expansions; the zeros that an exact result is padded with
                    // are stripped, and a whole number keeps its plain form.
                    totalnumber = oldtotalnumber.divide(totalnumber, 19, RoundingMode.HALF_UP).stripTrailingZeros();
                    // 600÷6 gives 100 followed by 19 zero decimals, which strips to 1E+2 with
                    // scale -2; setScale(0) turns it back into 100.
                    if (totalnumber.scale() < 0) totalnumber = totalnumber.setScale(0);
                }
            }
        }
        // Runs for every operator and for equals, so the first operand typed, folded with what 0,
        // becomes the left operand.
        oldtotalnumber = totalnumber;
    }
    /**
     * Hides the soft keyboard for the window of the tapped view, then returns to home with the
     * same slide animation as the back key.
     */
    public void back(View view){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //一時的に非表示
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        Intent intent = new Intent(this,home.class);
        startActivity(intent);
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
    }
}
