/*
 * Registers one Audience Network banner config through the static method Unity calls, then inits
 * IxtaTroProxy; as in every test here, configs are added before init. It then loads the banner by
 * its name and checks the event strings sent to Unity, the layout that results, and the visibility
 * toggles.
 */
package com.ixtatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * A banner waterfall, here of Audience Network, loads into the banner container and is
 * shown and hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class IxtaTroBannerTest {

    @Test
    public void loadBannerShowsTheAudienceBannerAndVisibilityFollowsUnity() throws Exception {
        UnityHost host = new UnityHost();
        // The arguments are name, unit id, network, ad type, level and index; "banner_main" is the
        // name that loadBanner uses afterwards.
        UnityHost.callStatic(IxtaTroProxy.class, "addAdConfig", "banner_main", "1234567890_9876543210", "Audience", "Banner", 1, 0);
        IxtaTroProxy.init(host.activity, host.unityView);
        UnityHost.idle();

        IxtaTroProxy.loadBanner("banner_main");
        UnityHost.idle();

        // containsAll checks that the events are present but not their order; the loaded event
        // carries the width and height, 320 and 50, as separate fields after the name.
        assertTrue(UnityHost.ixtaTroEvents().containsAll(Arrays.asList(
                "onBannerRequested|$|banner_main",
                "onBannerLoaded|$|banner_main|$|320|$|50",
                "onBannerShown|$|banner_main",
                "onAdImpression|$|banner_main")));
        ContextHolder holder = ContextHolder.getInstance();
        View banner = holder.bannerContainer.getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Config's default position, standalone bottom: the banner has its own room below main_container.
        assertEquals(Math.round(50 * host.activity.getResources().getDisplayMetrics().density), holder.bannerContainer.getHeight());
        // With no overlap, the banner container starts exactly where the main container ends, and
        // their heights add up to the parent's height.
        assertEquals(holder.mainContainer.getBottom(), holder.bannerContainer.getTop());
        assertEquals(((View) holder.mainContainer.getParent()).getHeight(), holder.mainContainer.getHeight() + holder.bannerContainer.getHeight());
        assertTrue(IxtaTroProxy.isBannerVisible());

        // There is no idle between each call and its read, so isBannerVisible reflects each call
        // straight away.
        IxtaTroProxy.setBannerInvisible();
        assertFalse(IxtaTroProxy.isBannerVisible());
        IxtaTroProxy.setBannerVisible();
        assertTrue(IxtaTroProxy.isBannerVisible());
    }
}
