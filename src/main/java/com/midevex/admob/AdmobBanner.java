/*
 * Wraps one AdMob AdView banner. load() creates the view inside the banner container, keeps it
 * hidden, sizes it from the BannerStyle and requests an ad, and the listener forwards each event
 * with a network alias and the ad unit id. When an ad loads, the banner becomes visible and, for
 * standalone styles, the main container is shrunk by the banner height. On close, the container
 * gets back the height it first measured. A failed load destroys the view, so needToLoad() turns
 * true again. The activity, the main container and its original height are static, so all
 * instances share whatever the last constructor set.
 */
package com.midevex.admob;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.midevex.BannerStyle;
import com.midevex.IEventDispatcher;
import com.midevex.MideVex;

public class AdmobBanner {
    private static final String TAG = "AdmobBanner";
    AdView _banner;
    /**
     * Height of the main container before its first resize. It is captured while the value is 0 or
     * less and is used to restore the container on close.
     */
    private static int originalMainContainerHeight;
    /**
     * Static and overwritten by each constructor, so getBannerSize and the height helpers use the
     * most recently passed activity and container.
     */
    static Activity activity;
    static ViewGroup mainContainer;
    private ViewGroup _bannerContainer;
    private BannerStyle _bannerStyle;
    private String _placement;
    private IEventDispatcher _eventDispatcher;

    private String getNetwork() {
        return getNetwork(null);
    }

    /**
     * Reads the error's response info when there is an error, else the AdView's.
     */
    private String getNetwork(LoadAdError error) {
        // With no view and no error there is no response info to read, so no network is known.
        if (_banner == null && error == null) return null;

        return AdmobNetwork.getNetworkAlias(error != null ? error.getResponseInfo() : _banner.getResponseInfo());
    }

    private String getPlacement() {
        if (_banner == null) return null;

        return _banner.getAdUnitId();
    }

    private static AdSize getBannerSize(BannerStyle style) {
        if (style.getBannerType() == BannerStyle.MEDIUM_RECTANGLE) {
            return AdSize.MEDIUM_RECTANGLE;
        }

        DisplayMetrics dm = MideVex.getDisplayMetrics();
        // The adaptive width is in dp: screen pixels divided by density, times the ratio. For
        // example, 1080 px at density 3.0 with ratio 0.5 gives 180.
        int adWidth = (int) (dm.widthPixels / dm.density * style.getBannerScreenWidthRatio());
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    public AdmobBanner(Activity activity, ViewGroup mainContainer, ViewGroup bannerContainer, String placement, BannerStyle style, IEventDispatcher eventDispatcher) {
        AdmobBanner.activity = activity;
        AdmobBanner.mainContainer = mainContainer;
        _bannerContainer = bannerContainer;
        _placement = placement;
        _bannerStyle = style;
        _eventDispatcher = eventDispatcher;
    }

    public boolean needToLoad() {
        return _banner == null;
    }

    /**
     * Detaches the view before destroying it and clears the field, which is what lets load() build
     * a new view. Does nothing when no view exists.
     */
    public void destory() {
        if (_banner == null) return;

        _bannerContainer.removeView(_banner);
        _banner.destroy();
        _banner = null;
    }

    public ViewGroup getBannerContainer() {
        return _bannerContainer;
    }

    public void load() {
        if (!needToLoad()) return;

        _banner = new AdView(activity);
        _banner.setAdUnitId(_placement);
        _bannerContainer.addView(_banner);
        // Added invisible so nothing shows until onAdLoaded makes it visible.
        _banner.setVisibility(View.INVISIBLE);

        AdRequest adRequest = new AdRequest.Builder().build();
        // AdView needs its ad unit id and size set before loadAd is called.
        AdSize size = getBannerSize(_bannerStyle);
        _banner.setAdSize(size);
        _banner.setAdListener(new AdListener() {

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                _eventDispatcher.onBannerClicked(getNetwork(), getPlacement());
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.


                Log.i(TAG, "onAdClosed");
                _eventDispatcher.onBannerClosed(getNetwork(), getPlacement());
                if (_bannerStyle.isStandaloneAdaptiveBanner()) {
                    updateMainContainerHeightOnBannerClose();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                // Code to be executed when an ad request fails.
                _eventDispatcher.onBannerFailedToLoad(getNetwork(adError), getPlacement(), AdmobNetwork.formatError(adError));
                // Destroying here resets _banner to null, so the next load() starts over with a
                // fresh view.
                destory();
            }

            @Override
            public void onAdImpression() {
                // Code to be executed when an impression is recorded
                // for an ad.
                _eventDispatcher.onBannerImpression(getNetwork(), getPlacement());
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.

                AdSize size = _banner.getAdSize();
                int width = size.getWidthInPixels(activity);
                int height = size.getHeightInPixels(activity);

                _eventDispatcher.onBannerLoaded(getNetwork(), getPlacement(), width, height);
                _banner.setVisibility(View.VISIBLE);
                if (_bannerStyle.isStandaloneAdaptiveBanner()) {
                    // The height passed in is in pixels, matching the container's measured height
                    // that it is subtracted from.
                    updateMainContainerHeightOnBannerShow(height);
                }
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                _eventDispatcher.onBannerOpened(getNetwork(), getPlacement());
            }
        });
        _banner.loadAd(adRequest);
    }

    public static void updateMainContainerHeight(int height) {
        // The first resize records the current measured height as the original. A container not
        // yet laid out measures 0, so the capture is tried again on later calls.
        if (originalMainContainerHeight <= 0) {
            originalMainContainerHeight = mainContainer.getMeasuredHeight();
        }

        ViewGroup.LayoutParams mainLayoutParams = mainContainer.getLayoutParams();
        mainLayoutParams.height = height;
        mainContainer.setLayoutParams(mainLayoutParams);
        mainContainer.requestLayout();
    }

    public static void updateMainContainerHeightOnBannerClose() {
        updateMainContainerHeight(originalMainContainerHeight);
    }

    public static void updateMainContainerHeightOnBannerShow(int bannerHeight) {
        // Takes the larger of the saved and the current height so that repeated shows subtract
        // from the full height. With original 2000 and banner 150, the result is 1850, and a
        // second show still gives 1850 rather than 1700.
        int height = Math.max(originalMainContainerHeight, mainContainer.getMeasuredHeight());
        updateMainContainerHeight(height - bannerHeight);
    }

}
