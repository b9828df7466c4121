/*
 * Stand-in for Audience Network's MediaView (see AudienceNetworkAds): an empty FrameLayout, as
 * the stand-in ads have no media.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
