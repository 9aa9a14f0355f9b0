package com.ixtatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * IxtaTroProxy.invokeUnity hands a message to Unity later, on the main looper, exactly as given.
 */
@RunWith(RobolectricTestRunner.class)
public class IxtaTroInvokeUnityTest {

    @Test
    public void invokeUnitySendsTheMessageFromTheMainLooper() {
        IxtaTroProxy.invokeUnity("onCustom|$|a|$|1");
        assertTrue(UnityHost.messages().isEmpty());
        UnityHost.idle();
        assertEquals("__IXTATRO_EVENT_LISTENER__.TriggerEvent: onCustom|$|a|$|1", UnityHost.messages().get(0));
    }
}
