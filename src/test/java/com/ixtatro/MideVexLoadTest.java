package com.ixtatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.midevex.MideVex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An enable flag has the daemon load its format; after a failure the next try waits for
 * AdLoaderState's back-off.
 */
@RunWith(RobolectricTestRunner.class)
public class MideVexLoadTest {

    @Test
    public void enabledFormatLoadsAndAFailureWaitsForTheBackOff() {
        UnityHost host = new UnityHost();
        MideVexProxy.init(host.activity, host.unityView);
        UnityHost.idle();
        assertTrue(MideVex.rewardedInterstitialAd.needToLoad());
        assertEquals(0, failures());

        MideVexProxy.setRewardedInterstitialAdEnable(true);
        UnityHost.idleFor(5_000);
        assertEquals(1, failures());
        assertEquals("onRewardedInterstitialAdFailedToLoad|$|null|$|null|$|[1] Invalid request: malformed ad unit id 'YOUR_REWARDED_INTERSTITIAL_AD_UNIT_ID'.",
                UnityHost.mideVexEvents().get(UnityHost.mideVexEvents().size() - 1));
        assertFalse(MideVex.rewardedInterstitialAd.needToLoad());
        UnityHost.idleFor(1_001);
        assertTrue(MideVex.rewardedInterstitialAd.needToLoad());

        // In the background no load happens for a full daemon cycle (at most 23 s); ProcessLifecycleOwner
        // passes the pause and stop on 700 ms after the activity's.
        host.controller.pause().stop();
        UnityHost.idleFor(1_000);
        long inBackground = failures();
        UnityHost.idleFor(25_000);
        assertEquals(inBackground, failures());
        host.controller.start().resume();
        UnityHost.idle();
        assertEquals(inBackground + 1, failures());
    }

    private static long failures() {
        return UnityHost.mideVexEvents().stream().filter(e -> e.startsWith("onRewardedInterstitialAdFailedToLoad")).count();
    }
}
