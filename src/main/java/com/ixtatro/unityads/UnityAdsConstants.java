/*
 * Holds the network name that the Unity Ads ad classes and the network report, plus test unit ids.
 */
package com.ixtatro.unityads;

public class UnityAdsConstants {
	public static final String NETWORK_NAME = "UnityAds";
	public static final String TEST_BANNER_ADUNITID = "";
	public static final String TEST_REWARDEDAD_ADUNITID = "";
	public static final String TEST_INTERSTITIALAD_ADUNITID = "";
}
