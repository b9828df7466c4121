/*
 * Stand-in for Google Mobile Ads' AdRequest (see MobileAds): a request carries nothing; the
 * error codes are the SDK's.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** The stand-in ads answer later on the main thread, as the SDK does. */
    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** A stand-in request fills when the ad unit id is not empty. */
    static boolean fills(String adUnitId) {
        return adUnitId != null && !adUnitId.isEmpty();
    }
}
