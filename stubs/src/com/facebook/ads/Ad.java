/*
 * Stand-in for Audience Network's Ad (see AudienceNetworkAds): what the listeners are told about.
 */
package com.facebook.ads;

public interface Ad {
}
