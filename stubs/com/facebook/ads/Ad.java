/* Stand-in for Audience Network's Ad (see AudienceNetworkAds.java): what a listener is told about. */
package com.facebook.ads;

public interface Ad {
}
