/*
 * Stand-in for AdColony's AdColonyZone (see AdColony): the zone a request was not filled for.
 */
package com.adcolony.sdk;

public class AdColonyZone {
    /**
     * The id is dropped; the SDK's zone returns it from getZoneID.
     */
    AdColonyZone(String zoneId) {
    }
}
