/*
 * Stand-in for Audience Network's NativeAdLayout (see AudienceNetworkAds): a plain FrameLayout.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }
}
