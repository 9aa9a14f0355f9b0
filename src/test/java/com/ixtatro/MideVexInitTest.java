/*
 * Inits MideVexProxy with no placements or flags. It checks that the Unity view has moved into the
 * main container, that the interstitial format exists, and that the initialised event was sent.
 */
package com.ixtatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.midevex.MideVex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * MideVexProxy.init lays out the screen, makes the formats and reaches onNetworkInitialized.
 */
@RunWith(RobolectricTestRunner.class)
public class MideVexInitTest {

    @Test
    public void initReachesOnNetworkInitialized() {
        UnityHost host = new UnityHost();
        MideVexProxy.init(host.activity, host.unityView);
        UnityHost.idle();

        assertSame(ContextHolder.getInstance().mainContainer, host.unityView.getParent());
        assertNotNull(MideVex.interstitialAd);
        // Exact match with a count of one: a repeated initialisation event would fail here.
        assertEquals(1, UnityHost.mideVexEvents().stream().filter("onNetworkInitialized"::equals).count());
    }
}
