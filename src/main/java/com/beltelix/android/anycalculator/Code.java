/*
 * Turns a long into a base-29 code and back, and formats a count of hundredths of a second as
 * mm:ss.hh. decode undoes the steps of encode in reverse order, so a code made by encode decodes
 * to the number it came from.
 */
package com.beltelix.android.anycalculator;

public class Code {

    public Code(){

    }
    public String encode(long number){
        // Shifts by 710, multiplies by 21, writes the result in base 9, reads those digits as a
        // decimal number and writes that in base 29; for 0, 14910 becomes base-9 22406. A large
        // enough input makes the base-9 digits exceed the long range, and parsing throws
        // NumberFormatException.
        return Long.toString(Long.parseLong(Long.toString((number + 710) * 21, 9)) ,29);
    }

    /**
     * Reverses encode. A value whose base-9 reading is not a multiple of 21 is replaced by 14889, which
     * decodes to 1. Malformed text throws NumberFormatException.
     */
    public Long decode(String converted){
        // Undoes encode's last two steps: the base-29 text gives the decimal number, whose digits
        // are then read as base 9.
        long num = Long.parseLong(String.valueOf(Long.parseLong(converted, 29)),9);
        if(num % 21 != 0){
            num = 14889;
        }
        // Divides before subtracting, the reverse of encode's order.
        num /= 21;
        num -= 710;

        return  num;
    }
    /**
     * Reads num as hundredths of a second and takes off one minute (6000) or one second (100) per
     * pass, minutes first so seconds stay below 60; 12345 gives 2 minutes, 3 seconds and 45 left,
     * so "02:03.45". Input below -10 skips the loop and returns an empty string.
     */
    public String formatTime(long num) {
        String ans = "";
        String secondString = "";
        String hundredString = "";
        long second = 0;
        long hundred = 0;
        long min = 0;
        while (num >= -10 ) {
            if (num >= 6000) {
                min++;
                num -= 6000;
            } else if (num >= 100) {
                second++;
                num -= 100;
            }
            if (num < 100) {
                if (num < 10) {
                    hundredString += "0" + num;
                } else {
                    hundredString += "" + num;
                }
                if (second < 10) {
                    secondString += "" + 0 + second;
                } else {
                    secondString += "" + second;
                }
                if (min < 10) {
                    ans += "0" + min;
                } else {
                    ans += "" + min;
                }
                ans += ":";
                ans += secondString + "." + hundredString;
                // Pushes num below the loop bound of -10, so the string is built only once.
                num=-99;
            }
        }
        return  ans;
    }



}
