/*
 * Loads and shows one AdMob interstitial at a time. load() runs only when no ad is held and the
 * retry backoff has passed, and it stamps the start time first. The load callback either raises
 * the retry count on failure or stores the ad, hooks its full-screen events to the dispatcher and
 * resets the count. show() displays the held ad and drops it, so the next load() can fetch
 * another.
 */
package com.midevex.admob;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.midevex.AdLoaderState;
import com.midevex.IEventDispatcher;

public class AdmobInterstitialAd {
    private static final String TAG = "AdmobInterstitialAd";
    InterstitialAd _ad;
    private Activity _activity;
    private String _placement;
    private AdLoaderState _loaderState;
    private IEventDispatcher _eventDispatcher;

    public AdmobInterstitialAd(Activity activity, String placement, IEventDispatcher eventDispatcher) {
        _activity = activity;
        _placement = placement;
        _eventDispatcher = eventDispatcher;
        // Backoff step of 5: after n failures the next load waits n*5*100 ms, for example 1500 ms
        // after three failures.
        _loaderState = new AdLoaderState(5);
    }

    public boolean isAvailable() {
        return _ad != null;
    }


    public boolean needToLoad() {
        if (isAvailable()) return false;

        return _loaderState.isTimeout();
    }

    public void load() {
        if (!needToLoad()) return;

        // Stamped before the request so the backoff deadline is counted from this attempt.
        _loaderState.lastLoadTime = System.currentTimeMillis();
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(_activity, _placement, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                String network = AdmobNetwork.getNetworkAlias(loadAdError.getResponseInfo());
                // Placement is null because no ad object exists on failure; the network still
                // comes from the error's response info.
                _eventDispatcher.onInterstitialAdFailedToLoad(network, null, AdmobNetwork.formatError(loadAdError));
                _loaderState.retryCount++;
            }


            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // Network and placement are captured once here and reused by every later
                // full-screen event of this ad.
                final String network = AdmobNetwork.getNetworkAlias(interstitialAd.getResponseInfo());
                final String placement = interstitialAd.getAdUnitId();

                _ad = interstitialAd;
                _ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        _eventDispatcher.onInterstitialAdDismissed(network, placement);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        _eventDispatcher.onInterstitialAdFailedToShow(network, placement, AdmobNetwork.formatError(adError));
                    }

                    @Override
                    public void onAdImpression() {
                        _eventDispatcher.onInterstitialAdImpression(network, placement);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        _eventDispatcher.onInterstitialAdShowed(network, placement);
                    }
                });

                _eventDispatcher.onInterstitialAdLoaded(network, placement);
                // A success clears the backoff, so the load after the next show() can start at
                // once.
                _loaderState.retryCount = 0;
            }
        });
    }

    public void show() {
        if (!isAvailable()) {
            Log.e(TAG, "show: ad is null.");
            return;
        }

        _ad.show(_activity);
        // Cleared right after showing so the same ad is not shown again and needToLoad() can
        // become true.
        _ad = null;
    }
}
