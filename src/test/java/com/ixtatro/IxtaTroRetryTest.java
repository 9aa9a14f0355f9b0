/*
 * Adds an AdMob interstitial with a malformed id and a Unity Ads rewarded ad without calling
 * setUnityAdsAppId, unlike the other Unity Ads tests. It enables both and counts events by prefix
 * as simulated time passes.
 */
package com.ixtatro;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * IxtaTro's loading rules: a failed ad is tried again only once its valid time has passed, and an
 * ad whose network has not initialised is never requested.
 */
@RunWith(RobolectricTestRunner.class)
public class IxtaTroRetryTest {

    @Test
    public void failedAdWaitsItsValidTimeAndUninitialisedNetworkNeverLoads() throws Exception {
        UnityHost host = new UnityHost();
        UnityHost.callStatic(IxtaTroProxy.class, "addAdConfig", "interstitialad_main", "not-an-admob-id", "Admob", "InterstitialAd", 1, 0);
        UnityHost.callStatic(IxtaTroProxy.class, "addAdConfig", "rewardedad_main", "rewardedVideo", "UnityAds", "RewardedAd", 1, 0);
        IxtaTroProxy.init(host.activity, host.unityView);
        UnityHost.idle();
        IxtaTroProxy.setWaterfallEnable("interstitialad_main");
        IxtaTroProxy.setWaterfallEnable("rewardedad_main");
        UnityHost.idle();
        // The first failure arrives as soon as the waterfall is enabled.
        assertEquals(1, count("onInterstitialAdFailedToLoad|$|interstitialad_main"));

        // 29 s after the first failure there is still no retry; by 31 s the second failure
        // appears, so the wait ends somewhere between the two.
        UnityHost.idleFor(29_000);
        assertEquals(1, count("onInterstitialAdFailedToLoad|$|interstitialad_main"));
        UnityHost.idleFor(2_000);
        assertEquals(2, count("onInterstitialAdFailedToLoad|$|interstitialad_main"));

        // The rewarded waterfall was enabled too, yet it was requested zero times.
        assertEquals(0, count("onRewardedAdRequested|$|rewardedad_main"));
    }

    /**
     * Counts events by prefix, so failures with any error text after the name are counted.
     */
    private static long count(String prefix) {
        return UnityHost.ixtaTroEvents().stream().filter(e -> e.startsWith(prefix)).count();
    }
}
