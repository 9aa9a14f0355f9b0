/*
 * Starts the Mobile Ads SDK and keeps its per-adapter status map. Static helpers turn ad errors
 * and response info into the strings passed to the dispatcher.
 */
package com.midevex.admob;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.midevex.IEventDispatcher;

import java.util.Map;

public class AdmobNetwork {
    private static final String TAG = "AdmobNetwork";

    private Map<String, AdapterStatus> networkStatusMap;

    public AdmobNetwork() {
        // The no-argument constructor always throws, so usable instances come only from the
        // context form, which starts initialization.
        throw new java.lang.ExceptionInInitializerError();
    }

    public AdmobNetwork(Context context, IEventDispatcher eventDispatcher) {
        MobileAds.initialize(context, initializationStatus -> {
            networkStatusMap = initializationStatus.getAdapterStatusMap();
            eventDispatcher.onNetworkInitialized();
        });
    }


    public boolean hasInitialized() {
        // True only after the init callback has stored a non-empty adapter map.
        return networkStatusMap != null && networkStatusMap.size() > 0;
    }

    public static String formatError(AdError adError) {
        return "[" + adError.getCode() + "] " + adError.getMessage();
    }

    public static String getNetworkAlias(ResponseInfo responseInfo) {
        if (responseInfo == null) return null;

        return getNetworkAlias(responseInfo.getMediationAdapterClassName());
    }

    public static String getNetworkAlias(String adapterClassName) {
        if (adapterClassName == null) return null;

        String[] array = adapterClassName.split("\\.", -1);
        // Keeps the last dot-separated part of the adapter class name and removes "Adapter" from
        // it, so a.b.FooAdapter gives Foo.
        return array[array.length - 1].replace("Adapter", "");
    }

}
