/*
 * Enables an AdMob interstitial and an AdMob rewarded ad before init, and waits long enough for
 * both to load. It then shows both and checks their availability and the events for each.
 */
package com.ixtatro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.midevex.AdFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Loaded full-screen ads are available, and showing them gives their events and reward.
 */
@RunWith(RobolectricTestRunner.class)
public class MideVexShowTest {
    private static final String INTERSTITIAL = "ca-app-pub-1234567890123456/1000000001";
    private static final String REWARDED = "ca-app-pub-1234567890123456/1000000003";

    @Test
    public void interstitialAndRewardedShowWithTheirEvents() throws Exception {
        UnityHost host = new UnityHost();
        UnityHost.mideVexPlacements().put(AdFormat.InterstitialAd, INTERSTITIAL);
        UnityHost.mideVexPlacements().put(AdFormat.RewardedAd, REWARDED);
        MideVexProxy.setInterstitialAdEnable(true);
        MideVexProxy.setRewardedAdEnable(true);
        MideVexProxy.init(host.activity, host.unityView);
        // The daemon spaces its loads 3 s apart.
        UnityHost.idleFor(4_000);
        // The 4 s wait covers the first load and the next load, 3 s later.
        assertTrue(MideVexProxy.isInterstitialAdAvailable());
        assertTrue(MideVexProxy.isRewardedAdAvailable());

        // Both shows are called back to back before the looper runs, and the events below show
        // that both still played.
        MideVexProxy.showInterstitialAd();
        MideVexProxy.showRewardedAd();
        UnityHost.idle();

        // Availability is cleared after the show; this is checked only for the interstitial.
        assertFalse(MideVexProxy.isInterstitialAdAvailable());
        // The reward event ends with the reward type and amount, here Reward and 3.
        assertTrue(UnityHost.mideVexEvents().containsAll(Arrays.asList(
                "onInterstitialAdLoaded|$|AdMob|$|" + INTERSTITIAL,
                "onInterstitialAdShowed|$|AdMob|$|" + INTERSTITIAL,
                "onInterstitialAdImpression|$|AdMob|$|" + INTERSTITIAL,
                "onInterstitialAdDismissed|$|AdMob|$|" + INTERSTITIAL,
                "onRewardedAdShowed|$|AdMob|$|" + REWARDED,
                "onRewardedAdEarnedReward|$|AdMob|$|" + REWARDED + "|$|Reward|$|3",
                "onRewardedAdDismissed|$|AdMob|$|" + REWARDED)));
    }
}
