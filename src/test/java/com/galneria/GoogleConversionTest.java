/*
 * Checks that com.galneria.GoogleConversion and com.ixtatro.GoogleConversion give identical
 * results on the Robolectric device, so a change to one class must be made in the other too.
 */
package com.galneria;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * Both GoogleConversion classes give the manifest's version, the OS version and one user agent.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleConversionTest {

    @Test
    public void bothClassesDescribeTheAppAndDevice() {
        Context context = RuntimeEnvironment.getApplication();
        // The expected agent is the package name and version, then the OS release, default locale,
        // model and build id in that order and punctuation.
        String userAgent = "com.melvitix.shootingworld/1.0 (Android " + Build.VERSION.RELEASE + "; " + Locale.getDefault()
                + "; " + Build.MODEL + "; Build/" + Build.ID + ")";

        assertEquals("1.0", GoogleConversion.getAppVersion(context));
        assertEquals(Build.VERSION.RELEASE, GoogleConversion.getOSVersion());
        assertEquals(userAgent, GoogleConversion.getUserAgent(context));

        // The second class is held to the very same three values.
        assertEquals("1.0", com.ixtatro.GoogleConversion.getAppVersion(context));
        assertEquals(Build.VERSION.RELEASE, com.ixtatro.GoogleConversion.getOSVersion());
        assertEquals(userAgent, com.ixtatro.GoogleConversion.getUserAgent(context));
    }
}
