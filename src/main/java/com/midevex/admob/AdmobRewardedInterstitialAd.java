/*
 * Wraps one rewarded interstitial unit from Google Mobile Ads. load() asks for an ad only when
 * none is held and the loader state allows it. On success the ad is stored, gets a full-screen
 * callback that forwards events to the dispatcher, and the retry count resets; a failure adds one
 * to the count. show() displays the held ad once and drops it, so the next load() can fetch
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
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.midevex.AdLoaderState;
import com.midevex.IEventDispatcher;

public class AdmobRewardedInterstitialAd {

    private static final String TAG = "RewardedInterstitialAd";
    private Activity _activity;
    private String _placement;
    private IEventDispatcher _eventDispatcher;
    private AdLoaderState _loaderState;

    /**
     * Null means no ad is held; it is set only in onAdLoaded and cleared in show().
     */
    RewardedInterstitialAd _ad;

    public AdmobRewardedInterstitialAd(Activity activity, String placement, IEventDispatcher eventDispatcher) {
        _activity = activity;
        _placement = placement;
        _eventDispatcher = eventDispatcher;
        _loaderState = new AdLoaderState(10);
    }

    /**
     * Only checks that an ad is held; the ad's age is not checked.
     */
    public boolean isAvailable() {
        return _ad != null;
    }

    public void load() {
        if (!needToLoad()) return;
        // The time is stamped when the request is sent, not when its result arrives.
        _loaderState.lastLoadTime = System.currentTimeMillis();
        RewardedInterstitialAd.load(_activity, _placement, new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                String network = AdmobNetwork.getNetworkAlias(loadAdError.getResponseInfo());
                // The placement is null here because no ad object exists to report its unit id.
                _eventDispatcher.onRewardedInterstitialAdFailedToLoad(network, null, AdmobNetwork.formatError(loadAdError));
                _loaderState.retryCount++;
            }

            @Override
            public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                // Read once into finals so that each of the four full-screen callbacks and the
                // loaded event report the same network and placement.
                final String network = AdmobNetwork.getNetworkAlias(ad.getResponseInfo());
                final String placement = ad.getAdUnitId();
                _ad = ad;
                _ad.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        _eventDispatcher.onRewardedInterstitialAdDismissed(network, placement);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError error) {
                        _eventDispatcher.onRewardedInterstitialAdFailedToShow(network, placement, AdmobNetwork.formatError(error));
                    }

                    @Override
                    public void onAdImpression() {
                        _eventDispatcher.onRewardedInterstitialAdImpression(network, placement);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        _eventDispatcher.onRewardedInterstitialAdShowed(network, placement);
                    }
                });
                _eventDispatcher.onRewardedInterstitialAdLoaded(network, placement);
                _loaderState.retryCount = 0;
            }
        });
    }

    public boolean needToLoad() {
        return !isAvailable() && _loaderState.isTimeout();
    }

    public void show() {
        // With no ad held, this only logs; no event reaches the dispatcher.
        if (!isAvailable()) {
            Log.e(TAG, "show: ad is null.");
            return;
        }
        String network = AdmobNetwork.getNetworkAlias(_ad.getResponseInfo());
        String placement = _ad.getAdUnitId();
        // The reward lambda uses the locals captured above, not _ad, which is set to null on the
        // next line.
        _ad.show(_activity, item -> _eventDispatcher.onRewardedInterstitialAdEarnedReward(network, placement, item.getType(), item.getAmount()));
        _ad = null;
    }
}
