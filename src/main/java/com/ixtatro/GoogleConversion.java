/*
 * Builds app and device description strings: the app's version name, the OS release, and a
 * user-agent line joining package name, version, OS release, default locale, model and build ID.
 */
package com.ixtatro;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

public class GoogleConversion {
	
	public static String getAppVersion(Context context) {
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// An unknown package yields an empty version, so the user agent then reads like "pkg/
			// (Android ...".
			return "";
		}
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getUserAgent(Context context) {
		// Version is getAppVersion's; the locale prints through toString, such as en_US.
		return String.format("%s/%s (%s; %s; %s; %s)",
				context.getPackageName(),
				getAppVersion(context),
				"Android " + Build.VERSION.RELEASE,
				Locale.getDefault(),
				Build.MODEL,
				"Build/" + Build.ID);
	}

}
