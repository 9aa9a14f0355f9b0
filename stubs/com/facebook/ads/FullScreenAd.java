/*
 * Stand-in for Audience Network (see AudienceNetworkAds.java): what its interstitial and rewarded
 * video share here. A loaded ad shows once and is invalid an hour after it loaded.
 */
package com.facebook.ads;

abstract class FullScreenAd<L extends AdListener> implements Ad {
    private static final long VALID_MILLIS = 3_600_000;

    private final String placementId;
    private L listener;
    private long loadedAt;
    private boolean loaded;
    private boolean destroyed;

    FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    public LoadAdConfig<L> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    public void loadAd(LoadAdConfig<L> config) {
        listener = config.listener;
        loaded = false;
        AudienceNetworkAds.post(() -> {
            if (destroyed || listener == null) return;
            AdError error = AudienceNetworkAds.check(placementId);
            if (error != null) {
                listener.onError(this, error);
                return;
            }
            loaded = true;
            loadedAt = System.currentTimeMillis();
            listener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return loaded && System.currentTimeMillis() - loadedAt > VALID_MILLIS;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        AudienceNetworkAds.post(() -> {
            if (!destroyed) present(listener);
        });
    }

    public void destroy() {
        destroyed = true;
    }

    /**
     * Tells the listener what a person sees, from display to close.
     */
    abstract void present(L listener);
}
