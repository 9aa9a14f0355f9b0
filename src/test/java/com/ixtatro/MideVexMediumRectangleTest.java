/*
 * Enables the medium rectangle with an AdMob id and inits, so it loads into a container that stays
 * invisible until showMediumRectangle is called. Show, hide and MideVexProxy.destory act on that
 * container, and loads are counted by onBannerLoaded events carrying this id.
 */
package com.ixtatro;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.midevex.AdFormat;
import com.midevex.MideVex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The medium rectangle is shown where Unity puts it, hidden, destroyed and loaded again.
 */
@RunWith(RobolectricTestRunner.class)
public class MideVexMediumRectangleTest {

    @Test
    public void mediumRectangleShowsHidesAndLoadsAgainAfterDestroy() throws Exception {
        UnityHost host = new UnityHost();
        UnityHost.mideVexPlacements().put(AdFormat.MediumRectangle, "ca-app-pub-1234567890123456/1000000006");
        MideVexProxy.setMediumRectangleEnable(true);
        MideVexProxy.init(host.activity, host.unityView);
        UnityHost.idle();
        RelativeLayout container = (RelativeLayout) MideVex.mediumRectangle.getBannerContainer();
        // The container is invisible after the load, even though the load was counted.
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertEquals(1, loads());

        // The last argument is the gravity; the second number, 20, comes back as the top padding.
        MideVexProxy.showMediumRectangle(10, 20, 30, 40, Gravity.TOP | Gravity.LEFT);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(20, container.getPaddingTop());
        assertEquals(Gravity.TOP | Gravity.LEFT, container.getGravity());
        assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());

        MideVexProxy.hideMediumRectangle();
        assertEquals(View.INVISIBLE, container.getVisibility());

        // destory empties the container at once; within 8 s a second load fills it again.
        MideVexProxy.destory();
        assertEquals(0, container.getChildCount());
        UnityHost.idleFor(8_000);
        assertEquals(1, container.getChildCount());
        assertEquals(2, loads());
    }

    /**
     * The prefix includes the rectangle's id, so loads of a regular banner would not be counted.
     */
    private static long loads() {
        return UnityHost.mideVexEvents().stream().filter(e -> e.startsWith("onBannerLoaded|$|AdMob|$|ca-app-pub-1234567890123456/1000000006|$|")).count();
    }
}
