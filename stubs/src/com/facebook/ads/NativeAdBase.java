/*
 * Stand-in for Audience Network's NativeAdBase (see AudienceNetworkAds): the media cache choice.
 */
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag {
        NONE, ALL
    }
}
