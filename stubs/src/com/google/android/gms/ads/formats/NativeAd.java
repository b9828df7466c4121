/*
 * Stand-in for Google Mobile Ads' NativeAd (see com.google.android.gms.ads.MobileAds): only its
 * Image type, which a native ad's icon is.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
