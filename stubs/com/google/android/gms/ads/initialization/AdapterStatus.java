/* Stand-in for Google Mobile Ads' AdapterStatus (see MobileAds.java): only the map of them is read. */
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
}
