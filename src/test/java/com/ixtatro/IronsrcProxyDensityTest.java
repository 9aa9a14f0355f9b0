/*
 * Runs the IronSource banner under the 420dpi qualifier and checks that the banner view and the
 * shrink of the main container use the same rounded pixel height.
 */
package com.ixtatro;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * At a fractional density, the main container shrinks by the banner's height in pixels.
 */
@RunWith(RobolectricTestRunner.class)
public class IronsrcProxyDensityTest {

    @Test
    @Config(qualifiers = "420dpi")
    public void showBannerShrinksMainContainerByTheBannersPixels() {
        UnityHost host = new UnityHost();
        IronsrcProxy.init(host.activity, host.unityView, "85460dcd");
        IronsrcProxy.showBanner();
        UnityHost.idle();

        ContextHolder holder = ContextHolder.getInstance();
        // 50 dp at density 2.625
        assertEquals(131, holder.bannerContainer.getChildAt(0).getHeight());
        // The check is made against the height recorded before the shrink, not against the parent,
        // so it tests the layout parameter that showBanner wrote; 131.25 rounds to 131 for both.
        assertEquals(131, holder.mainContainerOriginalHeight - holder.mainContainer.getLayoutParams().height);
    }
}
