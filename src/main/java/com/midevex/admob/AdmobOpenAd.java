/*
 * Loads and shows one AdMob app open ad in the orientation the activity had at construction.
 * load() runs only when no fresh ad is held and the retry backoff has passed, and it stamps the
 * start time first. The callback either counts failures or stores the ad, routes its full-screen
 * events to the dispatcher and resets the count. A held ad counts as available for four hours from
 * the load start, and show() displays it and drops it.
 */
package com.midevex.admob;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.midevex.AdLoaderState;
import com.midevex.IEventDispatcher;

public class AdmobOpenAd {
    private static final String TAG = "AdmobOpenAd";
    AppOpenAd _ad;
    private final Activity _activity;
    private final String _placement;
    private final IEventDispatcher _eventDispatcher;

    private final int _orientation;
    private final AdLoaderState _loaderState;


    public AdmobOpenAd(Activity activity, String placement, IEventDispatcher eventDispatcher) {
        _activity = activity;
        _placement = placement;
        _eventDispatcher = eventDispatcher;
        // Fixed when this object is built, so later loads keep this orientation even after the
        // device rotates.
        _orientation = _activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT : AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE;
        // Backoff step of 20: after n failures the next load waits n*2000 ms, for example 6000 ms
        // after three failures.
        _loaderState = new AdLoaderState(20);
    }

    public boolean isAvailable() {
        long dateDifference = System.currentTimeMillis() - _loaderState.lastLoadTime;
        long numMilliSecondsPerHour = 3600000;
        // Age is measured from the load start, not from completion. 4 * 3,600,000 ms is four
        // hours; after that a held ad counts as missing and needToLoad() may replace it.
        return (_ad != null && dateDifference < (numMilliSecondsPerHour * 4));
    }

    public boolean needToLoad() {
        if (isAvailable()) return false;

        return _loaderState.isTimeout();
    }

    public void load() {
        if (!needToLoad()) return;

        _loaderState.lastLoadTime = System.currentTimeMillis();
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(_activity, _placement, request, _orientation, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                String network = AdmobNetwork.getNetworkAlias(loadAdError.getResponseInfo());
                // Placement is null on failure since there is no ad object to read the unit id
                // from.
                _eventDispatcher.onOpenAdFailedToLoad(network, null, AdmobNetwork.formatError(loadAdError));
                _loaderState.retryCount++;
            }

            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                // Network and placement are read once here and captured by every later full-screen
                // event of this ad.
                String network = AdmobNetwork.getNetworkAlias(ad.getResponseInfo());
                String placement = ad.getAdUnitId();

                _ad = ad;
                _ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        _eventDispatcher.onOpenAdDismissed(network, placement);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        _eventDispatcher.onOpenAdFailedToShow(network, placement, AdmobNetwork.formatError(adError));
                    }

                    @Override
                    public void onAdImpression() {
                        _eventDispatcher.onOpenAdImpression(network, placement);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        _eventDispatcher.onOpenAdShowed(network, placement);
                    }
                });

                _eventDispatcher.onOpenAdLoaded(network, placement);
                // A success clears the backoff, so a reload after show() is not delayed.
                _loaderState.retryCount = 0;
            }
        });
    }


    public void show() {
        // An ad older than four hours fails this check and is not shown, but it stays in _ad until
        // a new load replaces it.
        if (!isAvailable()) {
            Log.e(TAG, "show: ad is null.");
            return;
        }

        _ad.show(_activity);
        // Dropped after showing so the ad is not reused and needToLoad() can allow a fresh load.
        _ad = null;
    }
}
