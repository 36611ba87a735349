/*
 * Stand-in for the AdMob SDK (see AdView): nothing to initialize; one rewarded video per context.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    /**
     * Empty; AdMob initializes here.
     */
    public static void initialize(Context context, String applicationId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
