/*
 * Calls invokeUnity directly, without init, and reads the single message recorded.
 */
package com.ixtatro;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * MideVexProxy.invokeUnity joins its arguments with the delimiter into one message.
 */
@RunWith(RobolectricTestRunner.class)
public class MideVexInvokeUnityTest {

    @Test
    public void invokeUnityJoinsItsArguments() {
        // null becomes the text "null" and the ints become decimal text, all joined by |$|.
        MideVexProxy.invokeUnity("onBannerLoaded", "AdMob", null, 320, 50);
        assertEquals(Collections.singletonList("onBannerLoaded|$|AdMob|$|null|$|320|$|50"), UnityHost.mideVexEvents());
    }
}
