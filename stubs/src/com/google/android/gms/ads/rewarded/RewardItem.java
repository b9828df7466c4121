/*
 * Stand-in for Google Mobile Ads' RewardItem (see com.google.android.gms.ads.MobileAds): the
 * app reads nothing from it.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
