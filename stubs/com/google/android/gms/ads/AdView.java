/*
 * Stand-in for the AdMob banner, which no registry reachable here serves: a plain grey box that
 * layouts inflate. It loads nothing from the network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * Empty; AdMob's fetches an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
