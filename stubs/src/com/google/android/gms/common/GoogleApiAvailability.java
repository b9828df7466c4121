/*
 * Stand-in for Google Play services' availability check (no registry serves it): it answers
 * SUCCESS (0), as a device with Play services would, unless a test sets another answer
 * (setAvailability, e.g. ConnectionResult.SERVICE_MISSING for a device without them).
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability extends GoogleApiAvailabilityLight {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();
    private static volatile int availability = ConnectionResult.SUCCESS;

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** Not a library method: the answer every later check gives (SUCCESS until set). */
    public static void setAvailability(int result) {
        availability = result;
    }

    /**
     * minVersion is ignored; the library checks the installed version against it.
     */
    public int isGooglePlayServicesAvailable(Context context, int minVersion) {
        return availability;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return isGooglePlayServicesAvailable(context, GOOGLE_PLAY_SERVICES_VERSION_CODE);
    }
}
