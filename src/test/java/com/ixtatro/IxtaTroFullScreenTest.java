/*
 * Builds two interstitial waterfalls from three configs and enables one of them. It checks the
 * exact event sequence as the waterfall falls through a failing ad, shows the next one and reloads
 * after the close. The Audience waterfall is then enabled and left unshown past its validity, then
 * shown twice to check how expiry is handled.
 */
package com.ixtatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * A full-screen waterfall loads by priority, falls through a failure, shows and reloads;
 * an ad that expired unshown is fetched again.
 */
@RunWith(RobolectricTestRunner.class)
public class IxtaTroFullScreenTest {

    @Test
    public void firstPriorityFailsSoTheNextLoadsShowsAndLoadsAgain() throws Exception {
        UnityHost host = new UnityHost();
        // This config has level 2 and is added first. The event sequence below has the level-1
        // malformed id failing before this one loads, so the try order follows the level, not the
        // order in which configs were added.
        UnityHost.callStatic(IxtaTroProxy.class, "addAdConfig", "interstitialad_main", "ca-app-pub-1234567890123456/2222222222", "Admob", "InterstitialAd", 2, 0);
        UnityHost.callStatic(IxtaTroProxy.class, "addAdConfig", "interstitialad_main", "not-an-admob-id", "Admob", "InterstitialAd", 1, 0);
        UnityHost.callStatic(IxtaTroProxy.class, "addAdConfig", "interstitialad_fan", "1234567890_9876543210", "Audience", "InterstitialAd", 1, 0);
        IxtaTroProxy.init(host.activity, host.unityView);
        UnityHost.idle();
        // Nothing loads until the waterfall is enabled.
        assertFalse(IxtaTroProxy.hasLoaded("interstitialad_main"));

        IxtaTroProxy.setWaterfallEnable("interstitialad_main");
        UnityHost.idle();
        // The malformed level-1 ad failed, so this true comes from the level-2 ad.
        assertTrue(IxtaTroProxy.hasLoaded("interstitialad_main"));

        IxtaTroProxy.show("interstitialad_main");
        UnityHost.idle();

        List<String> events = UnityHost.ixtaTroEvents();
        List<String> expected = Arrays.asList(
                "onInterstitialAdRequested|$|interstitialad_main",
                "onInterstitialAdFailedToLoad|$|interstitialad_main|$|Invalid request: malformed ad unit id 'not-an-admob-id'.",
                "onInterstitialAdRequested|$|interstitialad_main",
                "onInterstitialAdLoaded|$|interstitialad_main",
                "onInterstitialAdShown|$|interstitialad_main",
                "onAdImpression|$|interstitialad_main",
                "onInterstitialAdClosed|$|interstitialad_main",
                "onInterstitialAdRequested|$|interstitialad_main",
                "onInterstitialAdLoaded|$|interstitialad_main");
        // Compares from the first request onward, which skips earlier init events; a new request
        // and load follow the close at once.
        assertEquals(expected, events.subList(events.indexOf(expected.get(0)), events.size()));
        assertTrue(IxtaTroProxy.hasLoaded("interstitialad_main"));

        // An Audience interstitial left unshown past its validity fails to show once, then a new one
        // is fetched and shows.
        IxtaTroProxy.setWaterfallEnable("interstitialad_fan");
        UnityHost.idle();
        // 3,600,001 ms is one millisecond past an hour; the failure message below shows the ad is
        // then invalidated while its state is still Loaded.
        UnityHost.idleFor(3_600_001);
        // The first show fails with onInterstitialAdFailedToPlay and a new request follows; the
        // second show plays the fresh ad.
        IxtaTroProxy.show("interstitialad_fan");
        UnityHost.idle();
        IxtaTroProxy.show("interstitialad_fan");
        UnityHost.idle();
        events = UnityHost.ixtaTroEvents();
        expected = Arrays.asList(
                "onInterstitialAdFailedToPlay|$|interstitialad_fan|$|show error: Audience-InterstitialAd-1234567890_9876543210 is invalidated. State is Loaded",
                "onInterstitialAdRequested|$|interstitialad_fan",
                "onInterstitialAdLoaded|$|interstitialad_fan",
                "onInterstitialAdShown|$|interstitialad_fan");
        // The expected events are matched as one run starting at the failure, so the refetch has
        // to come between the two shows.
        int failed = events.indexOf(expected.get(0));
        assertEquals(expected, events.subList(failed, failed + expected.size()));
    }
}
