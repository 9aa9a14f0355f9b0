/*
 * Stand-in for Google Mobile Ads (see MobileAds.java): what its full-screen formats share here.
 * A request loads once MobileAds has initialised and the ad unit id has AdMob's form; every
 * answer comes later on the main looper.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.function.Function;
import java.util.regex.Pattern;

public abstract class FullScreenAd {
    static final int ERROR_CODE_INTERNAL_ERROR = 0;
    static final int ERROR_CODE_INVALID_REQUEST = 1;
    static final int ERROR_CODE_AD_REUSED = 1;
    private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d{16}/\\d{10}");
    static final String ADAPTER_CLASS_NAME = "com.google.ads.mediation.admob.AdMobAdapter";

    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * The error a request for this ad unit gets, or null when it loads.
     */
    static LoadAdError check(String adUnitId) {
        if (!MobileAds.initialized) {
            return new LoadAdError(ERROR_CODE_INTERNAL_ERROR, "Internal error: MobileAds is not initialized.");
        }
        if (adUnitId == null || !AD_UNIT_ID.matcher(adUnitId).matches()) {
            return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: malformed ad unit id '" + adUnitId + "'.");
        }
        return null;
    }

    protected static <T extends FullScreenAd> void load(String adUnitId, Function<String, T> create, AdLoadCallback<T> callback) {
        post(() -> {
            LoadAdError error = check(adUnitId);
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(create.apply(adUnitId));
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo(ADAPTER_CLASS_NAME);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * An ad shows once: showed, impression, the reward where one is asked for, then dismissed. The
     * reward's amount is the last digit of the ad unit id, at least 1.
     */
    protected void present(OnUserEarnedRewardListener rewardListener) {
        post(() -> {
            if (callback == null) return;
            if (shown) {
                callback.onAdFailedToShowFullScreenContent(new AdError(ERROR_CODE_AD_REUSED, "The ad has already been shown."));
                return;
            }
            shown = true;
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            if (rewardListener != null) {
                int amount = Math.max(1, Character.digit(adUnitId.charAt(adUnitId.length() - 1), 10));
                rewardListener.onUserEarnedReward(new RewardItem("Reward", amount));
            }
            callback.onAdDismissedFullScreenContent();
        });
    }
}
