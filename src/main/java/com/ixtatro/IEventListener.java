/*
 * Callbacks an ad network reports through. Most are keyed by waterfall name and follow a
 * per-format sequence of requested, loaded or failed to load, shown or failed to play, and closed.
 * Network setup and SDK-wide errors are reported separately, by network name or by error text
 * alone.
 */
package com.ixtatro;

public interface IEventListener {
    void onAdAdded(String waterfallName);

    void onAdImpression(String waterfallName);

    void onBannerClosed(String waterfallName);

    void onBannerFailedToLoad(String waterfallName, String error);

    void onBannerFailedToPlay(String waterfallName, String error);

    void onBannerInvalid(String waterfallName);

    /**
     * Along with the waterfall name, passes the loaded banner's width and height.
     */
    void onBannerLoaded(String waterfallName, int width, int height);

    void onBannerRequested(String waterfallName);

    void onBannerShown(String waterfallName);

    void onInterstitialAdClosed(String waterfallName);

    void onInterstitialAdFailedToLoad(String waterfallName, String error);

    void onInterstitialAdFailedToPlay(String waterfallName, String error);

    void onInterstitialAdLoaded(String waterfallName);

    void onInterstitialAdRequested(String waterfallName);

    void onInterstitialAdShown(String waterfallName);

    void onNetworkInitialized(String networkName);

    void onRewardedAdClosed(String waterfallName);

    /**
     * Reports the reward granted by a rewarded ad as a tag plus an integer amount.
     */
    void onRewardedAdEarnedReward(String waterfallName, String rewardTag, int rewardAmount);

    void onRewardedAdFailedToLoad(String waterfallName, String error);

    void onRewardedAdFailedToPlay(String waterfallName, String error);

    void onRewardedAdLoaded(String waterfallName);

    void onRewardedAdRequested(String waterfallName);

    void onRewardedAdShown(String waterfallName);

    /**
     * Carries only an error message, with no waterfall or network attached.
     */
    void onSdkErrorOccur(String error);
}
