/*
 * Same setup as the standalone banner test, but with banner style 4, and the opposite result for
 * the main container's size.
 */
package com.ixtatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.midevex.AdFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An overlap banner lies over the main container and leaves its size.
 */
@RunWith(RobolectricTestRunner.class)
public class MideVexOverlapBannerTest {

    @Test
    public void overlapBannerLeavesMainContainerAsItIs() throws Exception {
        UnityHost host = new UnityHost();
        UnityHost.mideVexPlacements().put(AdFormat.Banner, "ca-app-pub-1234567890123456/1000000000");
        // Style 4 puts the banner container inside the main container, as asserted below.
        MideVexProxy.setBannerStyle(4);
        MideVexProxy.setBannerEnable(true);
        MideVexProxy.init(host.activity, host.unityView);
        UnityHost.idle();

        ContextHolder holder = ContextHolder.getInstance();
        assertTrue(UnityHost.mideVexEvents().stream().anyMatch(e -> e.startsWith("onBannerLoaded")));
        assertSame(holder.mainContainer, holder.bannerContainer.getParent());
        // The main container keeps its parent's full height, so the banner does not shrink it.
        assertEquals(((ViewGroup) holder.mainContainer.getParent()).getHeight(), holder.mainContainer.getHeight());
    }
}
