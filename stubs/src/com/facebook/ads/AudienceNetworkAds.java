/*
 * Stand-in for Facebook Audience Network (5.x API; no registry serves it). No real ads: the
 * stand-in ads in this package fill any placement id that is not empty and report
 * AdError.NO_FILL for an empty one; initialise does nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }

    /** The stand-in ads answer later on the main thread, as the SDK does. */
    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    static boolean fills(String placementId) {
        return placementId != null && !placementId.isEmpty();
    }
}
