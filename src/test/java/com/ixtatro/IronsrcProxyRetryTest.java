package com.ixtatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * With a bad app key, each load fails, and IronsrcProxy tries again.
 */
@RunWith(RobolectricTestRunner.class)
public class IronsrcProxyRetryTest {

    @Test
    public void failedLoadIsTriedAgainWithANewBanner() {
        UnityHost host = new UnityHost();
        IronsrcProxy.init(host.activity, host.unityView, "not a key");
        IronsrcProxy.showBanner();
        UnityHost.idle();
        ViewGroup container = ContextHolder.getInstance().bannerContainer;
        View first = container.getChildAt(0);
        // Not shrunk: the main container keeps the layout's 0 dp, the room the banner leaves.
        assertEquals(0, ContextHolder.getInstance().mainContainer.getLayoutParams().height);

        UnityHost.idleFor(4_000);
        assertSame(first, container.getChildAt(0));
        UnityHost.idleFor(1_000);
        assertEquals(1, container.getChildCount());
        assertNotSame(first, container.getChildAt(0));
    }
}
