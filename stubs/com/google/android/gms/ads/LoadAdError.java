/* Stand-in for Google Mobile Ads' LoadAdError (see MobileAds.java): a failed request has no response. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public ResponseInfo getResponseInfo() {
        return null;
    }
}
