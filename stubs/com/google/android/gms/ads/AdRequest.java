/* Stand-in for Google Mobile Ads' AdRequest (see MobileAds.java): a request carries no targeting here. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
