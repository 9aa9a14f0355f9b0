package com.galneria;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/**
 * Google Conversion helper class
 */
public class GoogleConversion {

    /**
     * Returns the application version (versionName field in the manifest)
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns an empty string, not null, when the lookup of the app's own package fails.
            return "";
        }
    }

    /**
     * Returns the OS system version
     */
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns the User-Agent string to be used in Requests
     */
    public static String getUserAgent(Context context) {
        String appName = context.getPackageName();
        String version = getAppVersion(context);
        String osName = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        String build = Build.ID;
        // The result looks like "com.example.app/1.0 (Android 13; en_US; <model>; Build/<id>)".
        // The locale appears in Locale.toString form.
        return String.format("%s/%s (%s; %s; %s; %s)", appName, version, "Android " + osName, Locale.getDefault(), model, "Build/" + build);
    }

}
