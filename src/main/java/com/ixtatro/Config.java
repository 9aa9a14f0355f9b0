/*
 * Holds global static settings: a testing flag, an app id, the banner position, a width ratio, and
 * the default list of ad configs keyed by waterfall name. These are plain mutable statics, so any
 * caller can change them at runtime.
 */
package com.ixtatro;

import java.util.Arrays;
import java.util.List;

public class Config {
    private static final String WATERFALL_BANNER = "banner_main";
    private static final String WATERFALL_FAKE_REWARDEDAD = "rewardedad_fake";
    private static final String WATERFALL_INTERSTITIALAD = "interstitialad_main";
    private static final String WATERFALL_REWARDEDAD = "rewardedad_main";
    public static boolean isTesting = false;
    public static String unityadsAppId = "YOUR_UNITYADS_APP_ID";
    public static BannerPosition bannerPos = BannerPosition.STANDALONE_BOTTOM;
    /**
     * Four defaults. One banner and one interstitial waterfall each have their own unit. The
     * rewarded main waterfall has a rewarded unit, and the fake rewarded waterfall reuses the
     * interstitial unit at lower level NUM3.
     */
    private static List<AdConfig> _defaultAds = Arrays.asList(
            new AdConfig(WATERFALL_BANNER, "Admob", AdFormat.Banner, "ca-app-pub-0000000000000000/0000000001", new AdPriority(OrderedNum.NUM3, OrderedNum.NUM0)),
            new AdConfig(WATERFALL_INTERSTITIALAD, "Admob", AdFormat.InterstitialAd, "ca-app-pub-0000000000000000/0000000002", new AdPriority(OrderedNum.NUM6, OrderedNum.NUM0)),
            new AdConfig(WATERFALL_REWARDEDAD, "Admob", AdFormat.RewardedAd, "ca-app-pub-0000000000000000/0000000003", new AdPriority(OrderedNum.NUM6, OrderedNum.NUM0)),
            new AdConfig(WATERFALL_FAKE_REWARDEDAD, "Admob", AdFormat.InterstitialAd, "ca-app-pub-0000000000000000/0000000002", new AdPriority(OrderedNum.NUM3, OrderedNum.NUM0))
    );
    public static float bannerScreenWidthRatio = 1;

    public static List<AdConfig> getDefaultAds() {
        // Returns the stored list itself, so callers share and see the same object.
        return _defaultAds;
    }

    public static void setDefaultAds(List<AdConfig> ads) {
        _defaultAds = ads;
    }

    public static void setDefaultAds(AdConfig... ads) {
        // Arrays.asList wraps the varargs array in a fixed-size list, so the stored list cannot be
        // added to or removed from.
        setDefaultAds(Arrays.asList(ads));
    }
}
