/*
 * Stand-in for Google Mobile Ads' AdView (see MobileAds.java). A load answers later on the main
 * looper, with an impression after a successful one.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private ResponseInfo responseInfo;
    private boolean loading;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Can be set again here, where the real AdView throws on a second call.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        // Measures at its ad size, as a real banner does.
        setMinimumWidth(adSize.getWidthInPixels(getContext()));
        setMinimumHeight(adSize.getHeightInPixels(getContext()));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * The request is ignored; success rests only on MobileAds having initialised and the unit id's
     * form.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        FullScreenAd.post(() -> {
            loading = false;
            if (destroyed || adListener == null) return;
            LoadAdError error = FullScreenAd.check(adUnitId);
            if (error != null) {
                adListener.onAdFailedToLoad(error);
                return;
            }
            responseInfo = new ResponseInfo(FullScreenAd.ADAPTER_CLASS_NAME);
            adListener.onAdLoaded();
            if (!destroyed) adListener.onAdImpression();
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
