/*
 * Captures the log lines with Robolectric's ShadowLog. Firebase.init must log the project id under
 * the Firebase tag, and the String, float and int logEvent overloads must each log a single-entry
 * Bundle under FirebaseAnalytics.
 */
package com.galneria;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Firebase.init reads the project id, and each logEvent overload logs one event.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {

    @Test
    public void initAndLogEventOverloads() {
        Firebase.init(RuntimeEnvironment.getApplication());
        Firebase.logEvent("level_start", "name", "desert");
        Firebase.logEvent("level_end", "time", 1.5f);
        Firebase.logEvent("level_up", "level", 3);

        // Only the first Firebase-tag entry is checked; later ones may follow.
        assertEquals("init done. Firebase project_id: YOUR_FIREBASE_PROJECT_ID", ShadowLog.getLogsForTag("Firebase").get(0).msg);
        // The messages must come in the order of the calls. The float 1.5f prints as 1.5.
        assertEquals(Arrays.asList(
                "com.melvitix.shootingworld logEvent: level_start Bundle[{name=desert}]",
                "com.melvitix.shootingworld logEvent: level_end Bundle[{time=1.5}]",
                "com.melvitix.shootingworld logEvent: level_up Bundle[{level=3}]"),
                ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(item -> item.msg).collect(Collectors.toList()));
    }
}
