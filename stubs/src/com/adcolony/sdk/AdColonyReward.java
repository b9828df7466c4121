/*
 * Stand-in for AdColony's AdColonyReward (see AdColony): the zone the reward was earned in.
 */
package com.adcolony.sdk;

public class AdColonyReward {
    private final String zoneId;

    AdColonyReward(String zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * Only the zone is kept; the SDK's reward also gives amount, name and success().
     */
    public String getZoneID() {
        return zoneId;
    }
}
