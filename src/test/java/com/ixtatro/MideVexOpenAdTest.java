/*
 * Enables the open ad and inits until it is available. It then sends the activity to the
 * background and brings it back, checking that the ad shows only on the return.
 */
package com.ixtatro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.midevex.AdFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * A loaded open ad is shown when the app comes back to the foreground.
 */
@RunWith(RobolectricTestRunner.class)
public class MideVexOpenAdTest {
    private static final String OPEN_AD = "ca-app-pub-1234567890123456/1000000005";

    @Test
    public void openAdShowsWhenTheAppResumes() throws Exception {
        UnityHost host = new UnityHost();
        UnityHost.mideVexPlacements().put(AdFormat.OpenAd, OPEN_AD);
        MideVexProxy.setOpenAdEnable(true);
        MideVexProxy.init(host.activity, host.unityView);
        UnityHost.idle();
        assertTrue(MideVexProxy.isOpenAdAvailable());

        // Going to the background alone must not show the ad; the 1 s idle lets the lifecycle
        // callbacks run.
        host.controller.pause().stop();
        UnityHost.idleFor(1_000);
        assertFalse(UnityHost.mideVexEvents().contains("onOpenAdShowed|$|AdMob|$|" + OPEN_AD));

        // Restart and resume bring the app to the front; the open ad then shows, makes an
        // impression and is dismissed.
        host.controller.restart().resume();
        UnityHost.idle();
        assertTrue(UnityHost.mideVexEvents().containsAll(Arrays.asList(
                "onOpenAdShowed|$|AdMob|$|" + OPEN_AD,
                "onOpenAdImpression|$|AdMob|$|" + OPEN_AD,
                "onOpenAdDismissed|$|AdMob|$|" + OPEN_AD)));
    }
}
