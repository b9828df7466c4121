/*
 * Stand-in for Audience Network's InterstitialAd (see AudienceNetworkAds): loadAd reports
 * onAdLoaded, or onError(NO_FILL) for an empty placement id; show on a loaded ad reports
 * displayed, the impression, then dismissed, and returns false otherwise. No ad is drawn.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AudienceNetworkAds.post(() -> {
            loaded = AudienceNetworkAds.fills(placementId);
            if (listener == null) return;
            if (loaded) listener.onAdLoaded(this);
            else listener.onError(this, AdError.NO_FILL);
        });
    }

    public boolean show() {
        if (!loaded || destroyed) return false;
        loaded = false;
        AudienceNetworkAds.post(() -> {
            if (listener == null) return;
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            AudienceNetworkAds.post(() -> {
                if (listener != null) listener.onInterstitialDismissed(this);
            });
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }
}
