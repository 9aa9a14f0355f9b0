package com.ixtatro;

import android.app.Activity;
import android.view.View;

import com.midevex.AdFormat;
import com.midevex.BannerStyle;
import com.midevex.IEventDispatcher;
import com.midevex.MideVex;
import com.galneria.SpecialCaseHandler;
import com.galneria.Utils;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Static bridge between Unity and MideVex. Every ad event is sent to Unity as one delimited string.
 */
public class MideVexProxy {
    private static final String TAG = "MideVexProxy";

    /**
     * Event dispatch delimiter, used for joining event arguments sent to unity.
     */
    private static final String DELIMITER = "|$|";

    /**
     * Read only when the idle task queued by init() runs. Changing it after that does not change
     * the banner already passed to MideVex.init.
     */
    private static int adaptiveType = BannerStyle.ADAPTIVE_STANDALONE_BOTTOM;

    /**
     * Ad unit id per format, passed as-is to MideVex.init. The double-brace form creates an
     * anonymous HashMap subclass.
     */
    private static Map<AdFormat, String> placements = new HashMap<AdFormat, String>() {{
        put(AdFormat.Banner, "YOUR_BANNER_AD_UNIT_ID");
        put(AdFormat.InterstitialAd, "YOUR_INTERSTITIAL_AD_UNIT_ID");
        put(AdFormat.RewardedAd, "YOUR_REWARDED_AD_UNIT_ID");
        put(AdFormat.RewardedInterstitialAd, "YOUR_REWARDED_INTERSTITIAL_AD_UNIT_ID");
        put(AdFormat.OpenAd, "YOUR_OPEN_AD_UNIT_ID");
    }};

    /**
     * Each callback sends its own method name as the first field, then its arguments in
     * declaration order. The Unity receiver depends on that order. Null arguments arrive as the
     * text "null", e.g. the placement in a failed rewarded interstitial load.
     */
    private static IEventDispatcher eventDispatcher = new IEventDispatcher() {
        @Override
        public void onBannerClicked(String network, String placement) {
            invokeUnity("onBannerClicked", network, placement);
        }

        @Override
        public void onBannerClosed(String network, String placement) {
            invokeUnity("onBannerClosed", network, placement);
        }

        @Override
        public void onBannerFailedToLoad(String network, String placement, String error) {
            invokeUnity("onBannerFailedToLoad", network, placement, error);
        }

        @Override
        public void onBannerImpression(String network, String placement) {
            invokeUnity("onBannerImpression", network, placement);
        }

        @Override
        public void onBannerLoaded(String network, String placement, int width, int height) {
            invokeUnity("onBannerLoaded", network, placement, width, height);
        }

        @Override
        public void onBannerOpened(String network, String placement) {
            invokeUnity("onBannerOpened", network, placement);
        }

        @Override
        public void onInterstitialAdDismissed(String network, String placement) {
            invokeUnity("onInterstitialAdDismissed", network, placement);
        }

        @Override
        public void onInterstitialAdFailedToLoad(String network, String placement, String error) {
            invokeUnity("onInterstitialAdFailedToLoad", network, placement, error);
        }

        @Override
        public void onInterstitialAdFailedToShow(String network, String placement, String error) {
            invokeUnity("onInterstitialAdFailedToShow", network, placement, error);
        }

        @Override
        public void onInterstitialAdImpression(String network, String placement) {
            invokeUnity("onInterstitialAdImpression", network, placement);
        }

        @Override
        public void onInterstitialAdLoaded(String network, String placement) {
            invokeUnity("onInterstitialAdLoaded", network, placement);
        }

        @Override
        public void onInterstitialAdShowed(String network, String placement) {
            invokeUnity("onInterstitialAdShowed", network, placement);
        }

        @Override
        public void onNetworkInitialized() {
            invokeUnity("onNetworkInitialized");
        }

        @Override
        public void onOpenAdDismissed(String network, String placement) {
            invokeUnity("onOpenAdDismissed", network, placement);
        }

        @Override
        public void onOpenAdFailedToLoad(String network, String placement, String error) {
            invokeUnity("onOpenAdFailedToLoad", network, placement, error);
        }

        @Override
        public void onOpenAdFailedToShow(String network, String placement, String error) {
            invokeUnity("onOpenAdFailedToShow", network, placement, error);
        }

        @Override
        public void onOpenAdImpression(String network, String placement) {
            invokeUnity("onOpenAdImpression", network, placement);
        }

        @Override
        public void onOpenAdLoaded(String network, String placement) {
            invokeUnity("onOpenAdLoaded", network, placement);
        }

        @Override
        public void onOpenAdShowed(String network, String placement) {
            invokeUnity("onOpenAdShowed", network, placement);
        }

        @Override
        public void onRewardedAdDismissed(String network, String placement) {
            invokeUnity("onRewardedAdDismissed", network, placement);
        }

        @Override
        public void onRewardedAdEarnedReward(String network, String placement, String type, int amount) {
            invokeUnity("onRewardedAdEarnedReward", network, placement, type, amount);
        }

        @Override
        public void onRewardedAdFailedToLoad(String network, String placement, String error) {
            invokeUnity("onRewardedAdFailedToLoad", network, placement, error);
        }

        @Override
        public void onRewardedAdFailedToShow(String network, String placement, String error) {
            invokeUnity("onRewardedAdFailedToShow", network, placement, error);
        }

        @Override
        public void onRewardedAdImpression(String network, String placement) {
            invokeUnity("onRewardedAdImpression", network, placement);
        }

        @Override
        public void onRewardedAdLoaded(String network, String placement) {
            invokeUnity("onRewardedAdLoaded", network, placement);
        }

        @Override
        public void onRewardedAdShowed(String network, String placement) {
            invokeUnity("onRewardedAdShowed", network, placement);
        }

        @Override
        public void onRewardedInterstitialAdDismissed(String network, String placement) {
            invokeUnity("onRewardedInterstitialAdDismissed", network, placement);
        }

        @Override
        public void onRewardedInterstitialAdEarnedReward(String network, String placement, String type, int amount) {
            invokeUnity("onRewardedInterstitialAdEarnedReward", network, placement, type, amount);
        }

        @Override
        public void onRewardedInterstitialAdFailedToLoad(String network, String placement, String error) {
            invokeUnity("onRewardedInterstitialAdFailedToLoad", network, placement, error);
        }

        @Override
        public void onRewardedInterstitialAdFailedToShow(String network, String placement, String error) {
            invokeUnity("onRewardedInterstitialAdFailedToShow", network, placement, error);
        }

        @Override
        public void onRewardedInterstitialAdImpression(String network, String placement) {
            invokeUnity("onRewardedInterstitialAdImpression", network, placement);
        }

        @Override
        public void onRewardedInterstitialAdLoaded(String network, String placement) {
            invokeUnity("onRewardedInterstitialAdLoaded", network, placement);
        }

        @Override
        public void onRewardedInterstitialAdShowed(String network, String placement) {
            invokeUnity("onRewardedInterstitialAdShowed", network, placement);
        }
    };

    /**
     * Destroys Admob MediumRectangle.
     */
    public static void destory() {
        MideVex.destoryMedRect();
    }

    /**
     * Hides Admob MediumRectangle.
     *
     * @see MideVex#setMedRectInvisible
     */
    public static void hideMediumRectangle() {
        MideVex.setMedRectInvisible();
    }

    /**
     * Initializes MideVex once the main thread is idle.
     *
     * @param activity    Currently active activity.
     * @param unityLayout Unity root layout.
     */
    public static void init(Activity activity, View unityLayout) {
        // Runs at once on the calling thread. Only MideVex.init waits for the idle main thread.
        SpecialCaseHandler.preloadWebView();
        Utils.addIdleMainHandler(() -> {
            // Banner style is built here, so it uses whatever adaptiveType is at the time this
            // task runs.
            MideVex.init(
                activity,
                unityLayout,
                BannerStyle.newAdaptive(adaptiveType, 1f),
                BannerStyle.newMediumRectangle(),
                placements,
                eventDispatcher
            );
        });
    }

    /**
     * Invoke event on unity.
     *
     * @param args All event descriptors and data.
     */
    public static void invokeUnity(Object... args) {
        // Fields are joined with the delimiter between them only, with none at the start or end.
        // For example, ("onBannerLoaded", "admob", "id1", 320, 50) becomes
        // "onBannerLoaded|$|admob|$|id1|$|320|$|50". An argument that contains "|$|" would be read
        // back as extra fields.
        StringBuilder builder = new StringBuilder();
        for (Object arg : args) {
            if (builder.length() > 0) builder.append(DELIMITER);
            builder.append(arg);
        }
        // Requires a Unity GameObject with this exact name that has a TriggerEvent(string) method.
        UnityPlayer.UnitySendMessage("__MIDEVEX_EVENT_LISTENER__", "TriggerEvent", builder.toString());
    }

    /**
     * Check if InterstitialAd is ready.
     *
     * @return Is ad ready.
     * @see InterstitialAd#isAvailable
     */
    public static boolean isInterstitialAdAvailable() {
        // Availability checks run at once on the calling thread, unlike the show methods, which
        // are deferred.
        return MideVex.interstitialAd.isAvailable();
    }

    /**
     * Check if OpenAd is ready.
     *
     * @return Is ad ready.
     * @see OpenAd#isAvailable
     */
    public static boolean isOpenAdAvailable() {
        return MideVex.openAd.isAvailable();
    }

    /**
     * Check if RewardedAd is ready.
     *
     * @return Is ad ready.
     * @see RewardedAd#isAvailable
     */
    public static boolean isRewardedAdAvailable() {
        return MideVex.rewardedAd.isAvailable();
    }

    /**
     * Check if RewardedInterstitialAd is ready.
     *
     * @return Is ad ready.
     * @see RewardedInterstitialAd#isAvailable
     */
    public static boolean isRewardedInterstitialAdAvailable() {
        return MideVex.rewardedInterstitialAd.isAvailable();
    }

    /**
     * Enable the admob banner ad.
     *
     * @param value BannerEnable
     * @see MideVex
     */
    public static void setBannerEnable(boolean value) {
        // Only sets the flag in MideVex. Nothing is loaded, shown or removed here.
        MideVex.bannerEnable = value;
    }

    /**
     * Set Banner Style.
     *
     * @param value adaptive type.
     * @see BannerStyle#newAdaptive
     */
    public static void setBannerStyle(int value) {
        // Stored only. It takes effect through the init() idle task, so it must be set before that
        // task runs.
        adaptiveType = value;
    }

    /**
     * Enable Admob InterstitialAd.
     *
     * @param value InterstitialAdEnable
     * @see MideVex
     */
    public static void setInterstitialAdEnable(boolean value) {
        MideVex.interstitialAdEnable = value;
    }

    /**
     * Enable Admob MediumRectangle.
     *
     * @param value MediumRectangleEnable
     * @see MideVex
     */
    public static void setMediumRectangleEnable(boolean value) {
        MideVex.mediumRectangleEnable = value;
    }

    /**
     * Enable Admob OpenAd.
     *
     * @param value OpenAdEnable
     * @see MideVex
     */
    public static void setOpenAdEnable(boolean value) {
        MideVex.openAdEnable = value;
    }

    /**
     * Enable Admob RewardedAd.
     *
     * @param value RewardedAdEnable
     * @see MideVex
     */
    public static void setRewardedAdEnable(boolean value) {
        MideVex.rewardedAdEnable = value;
    }

    /**
     * Enable Admob RewardedInterstitialAd.
     *
     * @param value RewardedInterstitialAdEnable
     * @see MideVex
     */
    public static void setRewardedInterstitialAdEnable(boolean value) {
        MideVex.rewardedInterstitialAdEnable = value;
    }

    /**
     * Show InterstitialAd.
     *
     * @see InterstitialAd#show
     */
    public static void showInterstitialAd() {
        // Deferred until the main thread is idle, so this returns before the ad is shown. An
        // availability check made just before may be out of date by the time show() runs.
        Utils.addIdleMainHandler(() -> MideVex.interstitialAd.show());
    }

    /**
     * Show Admob MediumRectangle.
     *
     * @param left   left
     * @param top    top
     * @param right  right
     * @param bottom bottom
     * @param pos    ad position
     * @see MideVex#setMedRectLayout
     * @see MideVex#setMedRectVisible
     */
    public static void showMediumRectangle(int left, int top, int right, int bottom, int pos) {
        // Layout is set before the ad is made visible, so it appears at the new position. Both
        // calls run at once on the calling thread.
        MideVex.setMedRectLayout(left, top, right, bottom, pos);
        MideVex.setMedRectVisible();
    }

    /**
     * Show OpenAd.
     *
     * @see OpenAd#show
     */
    public static void showOpenAd() {
        Utils.addIdleMainHandler(() -> MideVex.openAd.show());
    }

    /**
     * Show RewardedAd.
     *
     * @see RewardedAd#show
     */
    public static void showRewardedAd() {
        Utils.addIdleMainHandler(() -> MideVex.rewardedAd.show());
    }

    /**
     * Show RewardedInterstitialAd.
     *
     * @see RewardedInterstitialAd#show
     */
    public static void showRewardedInterstitialAd() {
        Utils.addIdleMainHandler(() -> MideVex.rewardedInterstitialAd.show());
    }
}
