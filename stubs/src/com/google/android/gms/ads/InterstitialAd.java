/*
 * Stand-in for Google Mobile Ads' InterstitialAd (see MobileAds): loadAd reports onAdLoaded, or
 * onAdFailedToLoad(ERROR_CODE_NO_FILL) for an empty ad unit id; show on a loaded ad reports
 * onAdOpened, then onAdClosed. No ad is drawn.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        AdRequest.post(() -> {
            loading = false;
            loaded = AdRequest.fills(adUnitId);
            if (adListener == null) return;
            if (loaded) adListener.onAdLoaded();
            else adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        AdRequest.post(() -> {
            if (adListener != null) adListener.onAdOpened();
            AdRequest.post(() -> {
                if (adListener != null) adListener.onAdClosed();
            });
        });
    }
}
