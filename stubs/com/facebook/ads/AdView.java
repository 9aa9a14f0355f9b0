/* Stand-in for Audience Network's banner AdView (see AudienceNetworkAds.java): a load answers later, with an impression after a success. */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        // Measures at its ad size, as a real banner does.
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(adSize.getWidth() * density));
        setMinimumHeight(Math.round(adSize.getHeight() * density));
    }

    public LoadAdConfig<AdListener> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    public void loadAd(LoadAdConfig<AdListener> config) {
        AudienceNetworkAds.post(() -> {
            if (destroyed || config.listener == null) return;
            AdError error = AudienceNetworkAds.check(placementId);
            if (error != null) {
                config.listener.onError(this, error);
                return;
            }
            config.listener.onAdLoaded(this);
            if (!destroyed) config.listener.onLoggingImpression(this);
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
