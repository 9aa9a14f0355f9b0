/*
 * Sets the Unity Ads id, the banner position and the width ratio, adds two configs, and then
 * inits. It checks the stored settings, the view tree, the waterfalls and the events sent to
 * Unity.
 */
package com.ixtatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Configure and init through IxtaTroProxy, as Unity calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class IxtaTroConfigureTest {

    @Test
    public void configureAndInitLaysOutTheScreenAndStartsNetworksAndWaterfalls() throws Exception {
        UnityHost host = new UnityHost();
        IxtaTroProxy.setUnityAdsAppId("1234567");
        // Position 3 maps to BannerPosition.OVERLAP_BOTTOM, asserted below, and the banner
        // container then sits inside the main container.
        IxtaTroProxy.setBannerPos(3);
        IxtaTroProxy.setBannerScreenWidthRatio(0.5f);
        UnityHost.callStatic(IxtaTroProxy.class, "addAdConfig", "interstitialad_main", "ca-app-pub-1234567890123456/1234567890", "Admob", "InterstitialAd", 1, 0);
        UnityHost.callStatic(IxtaTroProxy.class, "addAdConfig", "banner_main", "banner_Android", "UnityAds", "Banner", 1, 0);

        IxtaTroProxy.init(host.activity, host.unityView);
        UnityHost.idle();

        ContextHolder holder = ContextHolder.getInstance();
        assertEquals("1234567", Config.unityadsAppId);
        assertEquals(0.5f, Config.bannerScreenWidthRatio, 0);
        // init moves the Unity view into the main container.
        assertSame(holder.mainContainer, host.unityView.getParent());
        assertSame(holder.mainContainer, holder.bannerContainer.getParent());
        assertEquals(BannerPosition.OVERLAP_BOTTOM, holder.bannerPosition);
        // There is one waterfall for each config name, so two here.
        assertEquals(2, holder.waterfalls.size());
        // adWaterfallMap maps an ad's key back to the name of the waterfall it belongs to.
        assertEquals("banner_main", holder.adWaterfallMap.get("UnityAds-Banner-banner_Android"));
        // Audience reports as initialised even though no config here uses it.
        assertTrue(UnityHost.ixtaTroEvents().containsAll(java.util.Arrays.asList(
                "onAdAdded|$|interstitialad_main",
                "onAdAdded|$|banner_main",
                "onNetworkInitialized|$|Admob",
                "onNetworkInitialized|$|Audience",
                "onNetworkInitialized|$|UnityAds")));
    }
}
