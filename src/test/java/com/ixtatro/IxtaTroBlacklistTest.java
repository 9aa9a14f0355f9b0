/*
 * Sets a device name, adds three configs and inits, then checks which configs became waterfall
 * entries. Keys in adWaterfallMap are the network, the ad type and the unit id joined by hyphens.
 */
package com.ixtatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/**
 * On a device blacklisted for AdMob banners, those are left out and nothing else is.
 */
@RunWith(RobolectricTestRunner.class)
public class IxtaTroBlacklistTest {

    @Test
    public void blacklistedDeviceGetsNoAdmobBannerButKeepsTheRest() throws Exception {
        // The device is set before anything else, so it is already in place when init filters the
        // configs.
        ShadowBuild.setDevice("hwdra-mg");
        UnityHost host = new UnityHost();
        UnityHost.callStatic(IxtaTroProxy.class, "addAdConfig", "banner_main", "ca-app-pub-1234567890123456/1111111111", "Admob", "Banner", 1, 0);
        UnityHost.callStatic(IxtaTroProxy.class, "addAdConfig", "banner_main", "1234567890_9876543210", "Audience", "Banner", 2, 0);
        UnityHost.callStatic(IxtaTroProxy.class, "addAdConfig", "interstitialad_main", "ca-app-pub-1234567890123456/2222222222", "Admob", "InterstitialAd", 1, 0);
        IxtaTroProxy.init(host.activity, host.unityView);

        ContextHolder holder = ContextHolder.getInstance();
        // Only the AdMob banner is dropped; the Audience banner with the same name and the AdMob
        // interstitial both remain.
        assertFalse(holder.adWaterfallMap.containsKey("Admob-Banner-ca-app-pub-1234567890123456/1111111111"));
        assertTrue(holder.adWaterfallMap.containsKey("Audience-Banner-1234567890_9876543210"));
        assertTrue(holder.adWaterfallMap.containsKey("Admob-InterstitialAd-ca-app-pub-1234567890123456/2222222222"));
        // There are two waterfalls, banner_main and interstitialad_main; banner_main survives
        // because its Audience config does.
        assertEquals(2, holder.waterfalls.size());
    }
}
