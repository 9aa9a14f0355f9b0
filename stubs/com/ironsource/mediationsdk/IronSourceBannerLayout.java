/* Stand-in for IronSource's IronSourceBannerLayout (see IronSource.java). */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private final ISBannerSize size;
    private BannerListener listener;
    boolean destroyed;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
        // Measures at its ad size, as a real banner does.
        float density = activity.getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(size.getWidth() * density));
        setMinimumHeight(Math.round(size.getHeight() * density));
    }

    public ISBannerSize getSize() {
        return size;
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void removeBannerListener() {
        listener = null;
    }

    /**
     * Calls the listener but adds no ad view, unlike the IronSource SDK, whose loaded banner shows
     * its ad inside.
     */
    void onLoaded() {
        if (!destroyed && listener != null) listener.onBannerAdLoaded();
    }

    void onLoadFailed(IronSourceError error) {
        if (!destroyed && listener != null) listener.onBannerAdLoadFailed(error);
    }
}
