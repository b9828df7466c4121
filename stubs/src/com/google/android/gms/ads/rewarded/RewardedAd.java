/*
 * Stand-in for Google Mobile Ads' RewardedAd (see com.google.android.gms.ads.MobileAds): loadAd
 * reports onRewardedAdLoaded, or onRewardedAdFailedToLoad(ERROR_CODE_NO_FILL) for an empty ad unit
 * id; show on a loaded ad reports opened, the reward, then closed (the reward only after a show),
 * and ERROR_CODE_NOT_READY otherwise. No ad is drawn.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        post(() -> {
            loaded = adUnitId != null && !adUnitId.isEmpty();
            if (loaded) callback.onRewardedAdLoaded();
            else callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            post(() -> callback.onRewardedAdFailedToShow(RewardedAdCallback.ERROR_CODE_NOT_READY));
            return;
        }
        loaded = false;
        post(() -> {
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(new RewardItem() {
            });
            post(callback::onRewardedAdClosed);
        });
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
