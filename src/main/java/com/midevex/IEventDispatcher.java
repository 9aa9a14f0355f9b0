/*
 * Callbacks through which the AdMob wrappers report each ad's lifecycle to the host, in one group
 * per format: loaded, failed to load or show, impression, shown and dismissed. Banners also report
 * clicks and opens, and rewarded formats report reward grants. Network is an alias cut from the
 * mediation adapter class name and may be null. Placement is the ad unit id, but full-screen load
 * failures pass null because no ad object exists then. Errors arrive as "[code] message" strings
 * built by AdmobNetwork.formatError.
 */
package com.midevex;

public interface IEventDispatcher {
    /**
     * Width and height are in pixels, read from the loaded AdView's ad size.
     */
    void onBannerLoaded(String network, String placement, int width, int height);

    void onBannerFailedToLoad(String network, String placement, String error);

    void onBannerImpression(String network, String placement);

    void onBannerClosed(String network, String placement);

    void onBannerOpened(String network, String placement);

    void onBannerClicked(String network, String placement);

    void onInterstitialAdLoaded(String network, String placement);

    void onInterstitialAdFailedToLoad(String network, String placement, String error);

    void onInterstitialAdFailedToShow(String network, String placement, String error);

    void onInterstitialAdImpression(String network, String placement);

    void onInterstitialAdShowed(String network, String placement);

    void onInterstitialAdDismissed(String network, String placement);

    void onOpenAdLoaded(String network, String placement);

    void onOpenAdFailedToLoad(String network, String placement, String error);

    void onOpenAdFailedToShow(String network, String placement, String error);

    void onOpenAdImpression(String network, String placement);

    void onOpenAdShowed(String network, String placement);

    void onOpenAdDismissed(String network, String placement);

    void onRewardedAdLoaded(String network, String placement);

    /**
     * Fired from the reward listener given at show time, with the reward item's type and amount.
     */
    void onRewardedAdEarnedReward(String network, String placement, String type, int amount);

    void onRewardedAdFailedToLoad(String network, String placement, String error);

    void onRewardedAdFailedToShow(String network, String placement, String error);

    void onRewardedAdImpression(String network, String placement);

    void onRewardedAdShowed(String network, String placement);

    void onRewardedAdDismissed(String network, String placement);

    void onRewardedInterstitialAdLoaded(String network, String placement);

    /**
     * Declared like the rewarded variant, carrying the reward type and amount.
     */
    void onRewardedInterstitialAdEarnedReward(String network, String placement, String type, int amount);

    void onRewardedInterstitialAdFailedToLoad(String network, String placement, String error);

    void onRewardedInterstitialAdFailedToShow(String network, String placement, String error);

    void onRewardedInterstitialAdImpression(String network, String placement);

    void onRewardedInterstitialAdShowed(String network, String placement);

    void onRewardedInterstitialAdDismissed(String network, String placement);

    /**
     * Fired once the MobileAds initialization callback has stored the adapter status map.
     */
    void onNetworkInitialized();
}
