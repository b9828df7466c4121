/*
 * Stand-in for Audience Network's AdOptionsView (see AudienceNetworkAds): an empty LinearLayout
 * in place of the AdChoices icon.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    /**
     * Only the orientation is used; the ad, layout and iconSizeDp are ignored.
     */
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout, Orientation orientation, int iconSizeDp) {
        super(context);
        setOrientation(orientation == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
    }
}
