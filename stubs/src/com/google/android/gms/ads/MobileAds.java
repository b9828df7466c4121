/*
 * Stand-in for Google Mobile Ads (AdMob, the Play services ads 19.x API; no registry serves it).
 * No real ads: the stand-in ad classes in this package fill any request whose ad unit id is not
 * empty and report ERROR_CODE_NO_FILL for an empty one; initialise does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
