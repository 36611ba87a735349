/*
 * Only inflates its layout; it has no logic of its own.
 */
package com.beltelix.android.anycalculator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class minigameshop extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minigameshop);
    }
}
