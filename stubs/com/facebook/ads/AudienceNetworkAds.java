/*
 * Stand-in for Meta Audience Network (com.facebook.ads), which no registry here serves.
 * Initialisation completes later on the main looper; a placement loads once it has, when its id
 * has the form <app id>_<placement number>, optionally behind a test-ad type and '#'.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.regex.Pattern;

public class AudienceNetworkAds {
    private static final Pattern PLACEMENT_ID = Pattern.compile("([A-Z0-9_]+#)?\\d+_\\d+");
    private static boolean initialized;

    public static InitSettings buildInitSettings(Context context) {
        return new InitSettings();
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * The error a request for this placement gets, or null when it loads.
     */
    static AdError check(String placementId) {
        if (!initialized) {
            return new AdError(AdError.INTERNAL_ERROR_CODE, "Internal error: Audience Network is not initialized.");
        }
        if (placementId == null || !PLACEMENT_ID.matcher(placementId).matches()) {
            return new AdError(AdError.NO_FILL_ERROR_CODE, "No fill: no placement '" + placementId + "'.");
        }
        return null;
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
    }

    public static class InitSettings {
        private InitListener listener;

        public InitSettings withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            post(() -> {
                initialized = true;
                if (listener != null) listener.onInitialized(new InitResult());
            });
        }
    }
}
