/*
 * Inits with one Unity Ads rewarded config, pauses, and enables the waterfall, then checks that
 * five seconds pass without a load. A show at that point fails with a no-loaded-ad message. After
 * resume the ad loads within a second and shows with its reward events.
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
 * Nothing loads by itself while paused, and loading goes on after resume. Here a Unity Ads
 * rewarded ad, shown with nothing loaded and then with its reward.
 */
@RunWith(RobolectricTestRunner.class)
public class IxtaTroPauseTest {

    @Test
    public void pausedWaterfallLoadsOnlyAfterResume() throws Exception {
        UnityHost host = new UnityHost();
        IxtaTroProxy.setUnityAdsAppId("1234567");
        UnityHost.callStatic(IxtaTroProxy.class, "addAdConfig", "rewardedad_main", "rewardedVideo", "UnityAds", "RewardedAd", 1, 0);
        IxtaTroProxy.init(host.activity, host.unityView);
        // The pause comes before the enable, so the enable alone must not start a load.
        IxtaTroProxy.pause();
        UnityHost.idle();
        IxtaTroProxy.setWaterfallEnable("rewardedad_main");
        UnityHost.idleFor(5_000);
        assertFalse(IxtaTroProxy.hasLoaded("rewardedad_main"));

        // A show with nothing loaded gives onRewardedAdFailedToPlay naming the waterfall; last
        // picks it as the newest event.
        IxtaTroProxy.show("rewardedad_main");
        UnityHost.idle();
        assertEquals("onRewardedAdFailedToPlay|$|rewardedad_main|$|show error: rewardedad_main has no loaded ad.",
                last(UnityHost.ixtaTroEvents()));

        IxtaTroProxy.resume();
        // One second after resume is enough for the load that the earlier enable asked for.
        UnityHost.idleFor(1_000);
        assertTrue(IxtaTroProxy.hasLoaded("rewardedad_main"));

        IxtaTroProxy.show("rewardedad_main");
        UnityHost.idle();
        List<String> events = UnityHost.ixtaTroEvents();
        assertTrue(events.containsAll(Arrays.asList(
                "onRewardedAdShown|$|rewardedad_main",
                "onAdImpression|$|rewardedad_main",
                "onRewardedAdEarnedReward|$|rewardedad_main|$|unityreward|$|1",
                "onRewardedAdClosed|$|rewardedad_main")));
    }

    /**
     * Returns the newest event and throws IndexOutOfBoundsException if the list is empty.
     */
    private static String last(List<String> list) {
        return list.get(list.size() - 1);
    }
}
