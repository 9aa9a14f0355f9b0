/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves.
 * Initialisation completes later on the main looper and reports the one adapter it has.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {
    static boolean initialized;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        FullScreenAd.post(() -> {
            initialized = true;
            Map<String, AdapterStatus> adapters = Collections.singletonMap(MobileAds.class.getName(), new AdapterStatus() {});
            listener.onInitializationComplete(() -> adapters);
        });
    }
}
