/*
 * Stand-in for the IronSource SDK (com.ironsource.mediationsdk), which no registry here serves.
 * init takes an app key of at least eight hex digits. A banner then loads later on the main
 * looper; without a good init its load fails, and that answer comes only after FAILURE_DELAY_MS.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;

public class IronSource {
    static final long FAILURE_DELAY_MS = 5_000;
    private static String initializedAppKey;

    public enum AD_UNIT {
        BANNER
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        initializedAppKey = appKey != null && appKey.matches("[0-9a-fA-F]{8,}") ? appKey : null;
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        Handler main = new Handler(Looper.getMainLooper());
        if (initializedAppKey == null) {
            main.postDelayed(() -> banner.onLoadFailed(new IronSourceError("Init failed: no valid app key.")), FAILURE_DELAY_MS);
        } else {
            main.post(banner::onLoaded);
        }
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroyed = true;
    }
}
