/*
 * Stand-in for Google Mobile Ads' UnifiedNativeAd (see com.google.android.gms.ads.MobileAds): an
 * ad with no assets, so destroy has nothing to free.
 */
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
