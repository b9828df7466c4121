/*
 * Stand-in for AdColony's AdColonyAppOptions (see AdColony): holds the options it is given.
 */
package com.adcolony.sdk;

public class AdColonyAppOptions {
    private boolean keepScreenOn;
    private String userId;

    public AdColonyAppOptions setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
        return this;
    }

    public AdColonyAppOptions setUserID(String userId) {
        this.userId = userId;
        return this;
    }
}
