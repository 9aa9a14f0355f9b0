/*
 * Checks that BytedanceAdProvider reports its SDK as initialised only after initAdSDK is called
 * with a Robolectric activity.
 */
package com.melvitix.shootingworld;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK counts as initialised from the first initAdSDK on; the app-log calls stay off.
 */
@RunWith(RobolectricTestRunner.class)
public class BytedanceAdProviderTest {

    @Test
    public void initAdSdkMarksTheSdkInitialised() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(BytedanceAdProvider.isSdkInitialized());
        BytedanceAdProvider.initAdSDK(activity, "5000000", "ShootingWorld");
        assertTrue(BytedanceAdProvider.isSdkInitialized());

        // These calls carry no asserts: the test passes as long as none of them throws, even for
        // JSON that does not parse.
        BytedanceAdProvider.initRangersAppLog("5000000", "google");
        BytedanceAdProvider.customEvtWithJson(1, "level", "{not json");
        BytedanceAdProvider.reg();
    }
}
