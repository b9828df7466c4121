/*
 * Stand-in for AdColony's AdColonyInterstitial (see AdColony): show reports onOpened, then, for a
 * rewarded request, the reward to the reward listener, then onClosed. No ad is drawn. A shown or
 * destroyed ad is expired.
 */
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private final boolean rewarded;
    private boolean expired;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener, boolean rewarded) {
        this.zoneId = zoneId;
        this.listener = listener;
        this.rewarded = rewarded;
    }

    public boolean show() {
        if (expired) return false;
        expired = true;
        AdColony.post(() -> {
            listener.onOpened(this);
            if (rewarded && AdColony.rewardListener != null) AdColony.rewardListener.onReward(new AdColonyReward(zoneId));
            AdColony.post(() -> listener.onClosed(this));
        });
        return true;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean destroy() {
        expired = true;
        return true;
    }
}
