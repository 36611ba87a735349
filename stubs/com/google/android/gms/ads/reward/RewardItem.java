/*
 * Stand-in for the AdMob SDK (see RewardedVideoAd): the reward of a watched video. The app gives
 * its own reward, so it reads nothing from it.
 */
package com.google.android.gms.ads.reward;

public class RewardItem {
}
