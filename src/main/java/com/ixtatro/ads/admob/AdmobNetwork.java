/*
 * Starts the Google Mobile Ads SDK and offers static helpers that turn load responses, errors and
 * revenue precision codes into strings. The Context constructor begins initialization, and its
 * callback stores the per-adapter status map and notifies the shared event bus, after which
 * hasInitialized can report true.
 */
package com.ixtatro.ads.admob;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.ixtatro.InvokerKt;

import java.util.Map;

public class AdmobNetwork
{
    private static final String TAG = "AdmobNetwork";

    private Map<String, AdapterStatus> networkStatusMap;

    public AdmobNetwork() {
        // The no-argument constructor always throws, so usable instances come only from the
        // Context constructor.
        throw new ExceptionInInitializerError();
    }

    public AdmobNetwork(Context context) {
        MobileAds.initialize(context, initializationStatus -> {
            // Until this callback runs the map stays null, so hasInitialized returns false.
            networkStatusMap = initializationStatus.getAdapterStatusMap();

            InvokerKt.getEventBus().onNetworkInitialized();
        });
    }

    public static String formatError(AdError error) {
        return "[" + error.getCode() + "] " + error.getMessage();
    }

    public static String getAdSourceId(ResponseInfo response) {
        if (response == null) {
            return null;
        }

        final AdapterResponseInfo adInfo = response.getLoadedAdapterResponseInfo();
        if (adInfo == null)
            return null;

        return adInfo.getAdSourceId();
    }

    public static String getNetworkAlias(ResponseInfo response) {
        // A null response yields an empty string, whereas a null class name yields null.
        return response == null ? "" : getNetworkAlias(response.getMediationAdapterClassName());
    }

    public static String getNetworkAlias(String adapterClassName) {
        if (adapterClassName == null)
            return null;

        // With no dot the whole name is kept as the single part.
        String[] parts = adapterClassName.split("\\.", -1 /* keeps trailing empty parts */);

        // For example "com.google.ads.mediation.facebook.FacebookAdapter" gives "FacebookAdapter",
        // then "Facebook"; every occurrence of "Adapter" is removed.
        return parts[parts.length - 1].replace("Adapter", "");
    }

    public static String getPrecisionTypeName(int type) {
        switch (type) {
            case AdValue.PrecisionType.UNKNOWN:
                return "UNKNOWN";
            case AdValue.PrecisionType.ESTIMATED:
                return "ESTIMATED";
            case AdValue.PrecisionType.PUBLISHER_PROVIDED:
                return "PUBLISHER_PROVIDED";
            case AdValue.PrecisionType.PRECISE:
                return "PRECISE";
            default:
                return "Invalid";
        }
    }

    public boolean hasInitialized() {
        // An empty status map also counts as not initialized.
        return networkStatusMap != null && networkStatusMap.size() > 0;
    }
}
