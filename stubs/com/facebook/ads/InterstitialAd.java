/* Stand-in for Audience Network's InterstitialAd (see AudienceNetworkAds.java and FullScreenAd.java). */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    void present(InterstitialAdListener listener) {
        // Display, impression and dismissal all fire at once, where the real ad waits for the user
        // to close it.
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
    }
}
