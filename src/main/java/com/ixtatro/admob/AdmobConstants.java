/*
 * Holds the network name used in combined ad unit ids and the unit ids that each ad class sends
 * instead of its own when testing is on.
 */
package com.ixtatro.admob;

public class AdmobConstants {
	public static final String NETWORK_NAME = "Admob";

	//region 测试AdUnitId
	public static final String TEST_BANNER_ADUNITID = "ca-app-pub-3940256099942544/6300978111";
	public static final String TEST_INTERSTITIALAD_ADUNITID = "ca-app-pub-3940256099942544/8691691433";
	public static final String TEST_REWARDEDAD_ADUNITID = "ca-app-pub-3940256099942544/5224354917";
	//endregion
}
