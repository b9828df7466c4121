/*
 * Stand-in for Audience Network's NativeBannerAd (see AudienceNetworkAds): loadAd reports the
 * media and onAdLoaded, or onError(NO_FILL) for an empty placement id. Its texts are fixed
 * placeholders; a click on a registered view reports onAdClicked.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private List<View> clickableViews;

    public NativeBannerAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is ignored here, and a fill always reports onMediaDownloaded; in Audience Network
     * the flag decides which media is cached in advance.
     */
    public void loadAd(MediaCacheFlag flag) {
        AudienceNetworkAds.post(() -> {
            loaded = AudienceNetworkAds.fills(placementId);
            if (listener == null) return;
            if (loaded) {
                listener.onMediaDownloaded(this);
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public void destroy() {
        unregisterView();
        destroyed = true;
        loaded = false;
    }

    /**
     * adView and iconView go unused here; Audience Network draws the ad's icon into iconView.
     */
    public void registerViewForInteraction(View adView, MediaView iconView, List<View> clickableViews) {
        unregisterView();
        this.clickableViews = clickableViews;
        for (View view : clickableViews) {
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(this);
            });
        }
    }

    public void unregisterView() {
        if (clickableViews == null) return;
        for (View view : clickableViews) view.setOnClickListener(null);
        clickableViews = null;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdvertiserName() {
        return "Advertiser";
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }
}
