/*
 * Puts an AdMob banner id into the MideVex placements, chooses banner style 2, and enables banners
 * before init. It then compares the height in the onBannerLoaded event with the layout.
 */
package com.ixtatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import com.midevex.AdFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A standalone banner goes below the main container and shrinks it by its height.
 */
@RunWith(RobolectricTestRunner.class)
public class MideVexBannerTest {

    @Test
    public void standaloneBannerShrinksMainContainerByItsHeight() throws Exception {
        UnityHost host = new UnityHost();
        UnityHost.mideVexPlacements().put(AdFormat.Banner, "ca-app-pub-1234567890123456/1000000000");
        // With style 2 the banner container and the main container end up siblings under one
        // parent, as asserted below.
        MideVexProxy.setBannerStyle(2);
        MideVexProxy.setBannerEnable(true);
        MideVexProxy.init(host.activity, host.unityView);
        UnityHost.idle();

        ContextHolder holder = ContextHolder.getInstance();
        assertSame(holder.mainContainer.getParent(), holder.bannerContainer.getParent());
        String loaded = UnityHost.mideVexEvents().stream().filter(e -> e.startsWith("onBannerLoaded")).findFirst().get();
        // The height is the last field of the event, after its final '|'.
        int bannerHeight = Integer.parseInt(loaded.substring(loaded.lastIndexOf('|') + 1));
        int fullHeight = ((ViewGroup) holder.mainContainer.getParent()).getHeight();
        assertEquals(bannerHeight, holder.bannerContainer.getHeight());
        // The main container's height is the parent's height minus that banner height.
        assertEquals(fullHeight - bannerHeight, holder.mainContainer.getHeight());
    }
}
