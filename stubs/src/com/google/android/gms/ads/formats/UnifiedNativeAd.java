/*
 * Stand-in for Google Mobile Ads' UnifiedNativeAd (see com.google.android.gms.ads.MobileAds): an
 * ad whose assets are fixed placeholders (headline, body, a plain icon, call to action); destroy
 * has nothing to free.
 */
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class UnifiedNativeAd {
    private final String adUnitId;

    public UnifiedNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getHeadline() {
        return "Test ad";
    }

    public String getBody() {
        return "Ad unit " + adUnitId;
    }

    public NativeAd.Image getIcon() {
        return new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(Color.GRAY);
            }
        };
    }

    public String getCallToAction() {
        return "Open";
    }

    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
