/*
 * Uses Robolectric's package manager to set the WebView version and its main looper to control
 * when queued work runs. It covers both paths of SpecialCaseHandler: deleting the seed files and
 * the idle-time WebView preload.
 */
package com.galneria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The WebView seed files go only for a WebView version inside the crashing range, and
 * preloadWebView runs its task once the main looper is idle.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialCaseHandlerTest {

    /**
     * Of the two versions 438910535 and 438910534, only the lower one deletes the files, so the
     * range's upper edge lies between them.
     */
    @Test
    public void seedFilesAreDeletedOnlyForTheCrashingWebViewVersions() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The files sit under app_webview in the app's data directory, the parent of getFilesDir.
        File seed = new File(context.getFilesDir().getParent(), "app_webview/variations_seed");
        File seedNew = new File(context.getFilesDir().getParent(), "app_webview/variations_seed_new");
        seed.getParentFile().mkdirs();

        installWebView(context, 438910535);
        // The files are created once. The first call must leave them in place, so that the second
        // call's deletion is what empties the folder.
        assertTrue(seed.createNewFile() && seedNew.createNewFile());
        SpecialCaseHandler.fixGoogleWebviewCrash(context);
        assertTrue(seed.exists() && seedNew.exists());

        // The package is installed again under the same name with the lower version code.
        installWebView(context, 438910534);
        SpecialCaseHandler.fixGoogleWebviewCrash(context);
        assertFalse(seed.exists() || seedNew.exists());
    }

    @Test
    public void preloadWebViewRunsItsTaskOnceWhenTheMainLooperIsIdle() {
        AtomicInteger runs = new AtomicInteger();
        SpecialCaseHandler.preloadWebView(runs::incrementAndGet);
        // Nothing runs during the call itself; the task waits for the looper.
        assertEquals(0, runs.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs.get());
        // A second idle leaves the count at 1, so the task does not stay registered after its
        // first run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs.get());
    }

    /**
     * A package with just this name and a version code is enough for the version check.
     */
    private static void installWebView(Context context, long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.webview";
        info.setLongVersionCode(versionCode);
        shadowOf(context.getPackageManager()).installPackage(info);
    }
}
