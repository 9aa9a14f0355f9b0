/*
 * Network name used in each wrapper's composite id, and test prefixes put before unit ids when
 * testing is on.
 */
package com.ixtatro.audience;

public class AudienceConstants {
    public final static String NETWORK_NAME = "Audience";
    public final static String TEST_INTERSTITIALAD_ADUNITID_PREFIX = "VID_HD_16_9_15S_APP_INSTALL#";
    public final static String TEST_REWARDEDAD_ADUNITID_PREFIX = "VID_HD_16_9_15S_APP_INSTALL#";
    public final static String TEST_BANNER_ADUNITID_PREFIX = "IMG_16_9_APP_INSTALL#";
}
