/*
 * Works around a problem with the Android System WebView and warms up its engine.
 * fixGoogleWebviewCrash reads the installed WebView package's version code. If that code falls
 * inside a fixed range, it deletes two variations seed files from the app's data directory.
 * preloadWebView hands a task to Utils.addIdleMainHandler. That task starts the Chromium engine
 * through reflection and then runs an optional callback.
 */
package com.galneria;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;

public class SpecialCaseHandler {

    private static final String TAG = "GalneRia";
    private static final String WEBVIEW_PACKAGE = "com.google.android.webview";
    private static final String WEBVIEW_FACTORY_CLSNAME = "android.webkit.WebViewFactory";
    private static final String WEBVIEW_FACTORY_PROVIDER = "getProvider";

    public static void fixGoogleWebviewCrash(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            final PackageInfo packageInfo = packageManager.getPackageInfo(WEBVIEW_PACKAGE, 0);
            // getLongVersionCode exists only from API 28 (P). Older releases read the int
            // versionCode field instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Both bounds are inclusive, so a version code equal to either end also triggers
                // the deletion.
                if (438908603 <= packageInfo.getLongVersionCode() && packageInfo.getLongVersionCode() <= 438910534) {
                    removeWebviewSeedFiles(context);
                }
            } else {
                if (438908603 <= packageInfo.versionCode && packageInfo.versionCode <= 438910534) {
                    removeWebviewSeedFiles(context);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Android System WebView is not found");
        } catch (Exception e) {
            // Any other Exception is printed and swallowed instead of reaching the caller.
            e.printStackTrace();
        }
    }

    public static void preloadWebView() {
        preloadWebView(null);
    }

    public static void preloadWebView(Runnable runAfterComplete) {
        Utils.addIdleMainHandler(() -> {
            try {
                startChromiumEngine();
            } catch (Throwable t) {
                Log.e(TAG, "Oops!", t);
            } finally {
                // This runs in finally, so the callback fires even if starting the engine threw.
                if (runAfterComplete != null) {
                    runAfterComplete.run();
                }
            }
        });
    }

    private static void removeWebviewSeedFiles(Context context) {
        // Both paths sit under the parent of getFilesDir. File.delete returns false without
        // throwing when the file is absent, and that result is ignored.
        new File(context.getFilesDir().getParent() + "/app_webview/variations_seed").delete();
        new File(context.getFilesDir().getParent() + "/app_webview/variations_seed_new").delete();
    }

    /**
     * Starts the WebView chromium engine ahead of time by calling
     * WebViewFactory.getProvider().startYourEngines(true) through reflection.
     */
    private static void startChromiumEngine() {
        try {
            long start = SystemClock.uptimeMillis();

            // Class: android.webkit.WebViewFactory
            Class<?> clsWebViewFactory = Class.forName(WEBVIEW_FACTORY_CLSNAME);

            // Method: static android.webkit.WebViewFactory.getProvider()
            Object providerInstance = Reflection.invokeStaticMethod(clsWebViewFactory, WEBVIEW_FACTORY_PROVIDER);

            // Method: android.webkit.WebViewFactoryProvider.startYourEngines(boolean)
            Reflection.invokeMethod(providerInstance, "startYourEngines", new Class[]{boolean.class}, new Object[]{true});

            // The cost covers only the reflective lookup and the two invocations.
            long cost = SystemClock.uptimeMillis() - start;

            Log.i(TAG, "Start chromium engine complete: " + cost + " ms");
        } catch (Throwable t) {
            Log.e(TAG, "Start chromium engine error", t);
        }
    }
}
