/*
 * Stand-in for the AdColony SDK 4.x (no registry serves it). No real ads: configure records
 * nothing; requestInterstitial reports onRequestFilled with an AdColonyInterstitial, or
 * onRequestNotFilled for an empty zone id; the reward listener is told of a reward only after a
 * rewarded show.
 */
package com.adcolony.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class AdColony {
    static AdColonyRewardListener rewardListener;

    /**
     * Always true here, even with a null application, for which the SDK returns false.
     */
    public static boolean configure(Application application, AdColonyAppOptions options, String appId, String... zoneIds) {
        return true;
    }

    /**
     * Answers here without configure having run, unlike the SDK.
     */
    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        post(() -> {
            if (zoneId != null && !zoneId.isEmpty()) listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener, options != null));
            else listener.onRequestNotFilled(new AdColonyZone(zoneId));
        });
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    /** The stand-in answers later on the main thread, as the SDK does. */
    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
