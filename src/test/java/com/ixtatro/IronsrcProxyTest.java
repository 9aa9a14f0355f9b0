/*
 * Drives IronsrcProxy through the test Unity host. init takes an app key, showBanner runs, and the
 * looper is idled so the banner attaches to the banner container and the main container shrinks. A
 * second call is then timed against the banner's age. A separate test reads the density and the
 * device blacklist straight from the shadowed build and resources.
 */
package com.ixtatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/**
 * IronSource's banner through IronsrcProxy, and its device checks.
 */
@RunWith(RobolectricTestRunner.class)
public class IronsrcProxyTest {

    @Test
    public void showBannerShrinksMainContainerAndReplacesOnlyABannerOlderThan30s() {
        UnityHost host = new UnityHost();
        IronsrcProxy.init(host.activity, host.unityView, "85460dcd");
        IronsrcProxy.showBanner();
        UnityHost.idle();

        ContextHolder holder = ContextHolder.getInstance();
        View banner = holder.bannerContainer.getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The full height is taken from the main container's parent, because the main container
        // itself has already shrunk.
        int fullHeight = ((ViewGroup) holder.mainContainer.getParent()).getHeight();
        // 50 dp rounded to pixels; for example, 50 × 2.625 = 131.25 gives 131.
        int bannerHeight = Math.round(50 * IronsrcProxy.getDensity(host.activity));
        assertEquals(bannerHeight, banner.getHeight());
        assertEquals(fullHeight - bannerHeight, holder.mainContainer.getHeight());

        // At 29 s the banner is still younger than 30 s, so a second showBanner keeps the same
        // view.
        UnityHost.idleFor(29_000);
        IronsrcProxy.showBanner();
        UnityHost.idle();
        assertSame(banner, holder.bannerContainer.getChildAt(0));

        // One more second brings the age to 30 s. showBanner then puts in a new view, and the
        // count of one shows that the old view was removed rather than stacked.
        UnityHost.idleFor(1_000);
        IronsrcProxy.showBanner();
        UnityHost.idle();
        assertEquals(1, holder.bannerContainer.getChildCount());
        assertNotSame(banner, holder.bannerContainer.getChildAt(0));
    }

    @Test
    public void blacklistAndDensityReadTheDevice() {
        UnityHost host = new UnityHost();
        // A delta of 0 means getDensity must equal the display metrics density exactly.
        assertEquals(host.activity.getResources().getDisplayMetrics().density, IronsrcProxy.getDensity(host.activity), 0);
        assertFalse(IronsrcProxy.inBlacklist());
        // The device name is matched as set: "1820" is in the blacklist and "hwamn-m" is not.
        ShadowBuild.setDevice("1820");
        assertTrue(IronsrcProxy.inBlacklist());
        ShadowBuild.setDevice("hwamn-m");
        assertFalse(IronsrcProxy.inBlacklist());
    }
}
