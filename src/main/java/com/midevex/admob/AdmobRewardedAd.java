/*
 * Loads and shows one AdMob rewarded ad at a time. load() runs only when no ad is held and the
 * retry backoff has passed, and it stamps the start time first. The load callback either counts a
 * failure or stores the ad, hooks its full-screen events to the dispatcher and resets the count.
 * show() reports the reward through a separate listener given at show time, then drops the ad so
 * the next load() can fetch another.
 */
package com.midevex.admob;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.midevex.AdLoaderState;
import com.midevex.IEventDispatcher;

public class AdmobRewardedAd {
    private static final String TAG = "AdmobRewardedAd";
    RewardedAd _ad;
    private Activity _activity;
    private String _placement;
    private AdLoaderState _loaderState;
    private IEventDispatcher _eventDispatcher;

    public AdmobRewardedAd(Activity activity, String placement, IEventDispatcher eventDispatcher) {
        _activity = activity;
        _placement = placement;
        _eventDispatcher = eventDispatcher;
        // Backoff step of 10: n failures delay the next load by n*1000 ms, for example 2000 ms
        // after two failures.
        _loaderState = new AdLoaderState(10);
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
        RewardedAd.load(_activity, _placement, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                String network = AdmobNetwork.getNetworkAlias(loadAdError.getResponseInfo());
                // Placement is null because a failed load gives no ad object to read the unit id
                // from.
                _eventDispatcher.onRewardedAdFailedToLoad(network, null, AdmobNetwork.formatError(loadAdError));
                _loaderState.retryCount++;
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                // Captured once and reused by every later full-screen event of this ad.
                final String network = AdmobNetwork.getNetworkAlias(rewardedAd.getResponseInfo());
                final String placement = rewardedAd.getAdUnitId();

                _ad = rewardedAd;
                _ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        _eventDispatcher.onRewardedAdDismissed(network, placement);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        _eventDispatcher.onRewardedAdFailedToShow(network, placement, AdmobNetwork.formatError(adError));
                    }

                    @Override
                    public void onAdImpression() {
                        _eventDispatcher.onRewardedAdImpression(network, placement);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        _eventDispatcher.onRewardedAdShowed(network, placement);
                    }
                });

                _eventDispatcher.onRewardedAdLoaded(network, placement);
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

        // Read before showing and kept in locals because _ad is cleared right after, while the
        // reward callback may fire later.
        final String network = AdmobNetwork.getNetworkAlias(_ad.getResponseInfo());
        final String placement = _ad.getAdUnitId();

        // The reward listener passes the reward item's type and amount on. Dismiss and the other
        // events come from the full-screen callback set at load.
        _ad.show(_activity, rewardItem ->
                _eventDispatcher.onRewardedAdEarnedReward(network, placement, rewardItem.getType(), rewardItem.getAmount()));
        // Cleared so the same ad is not shown twice and needToLoad() can become true.
        _ad = null;
    }
}
