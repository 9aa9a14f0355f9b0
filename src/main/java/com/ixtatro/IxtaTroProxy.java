/*
 * Lets Unity code drive the IxtaTro ad layer through static calls and get its events back. The
 * setters and addAdConfig only hold values in static fields. init copies the ones that were set
 * into Config, then starts IxtaTro with a listener that turns each event into a "|$|"-joined
 * string sent to Unity's TriggerEvent. Most other methods forward directly to IxtaTro and keep no
 * extra state. All state is static, so the whole process shares one configuration.
 */
package com.ixtatro;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Static bridge between Unity and IxtaTro. The setters only store values, and init copies them into
 * Config, so call the setters before init. This class does not copy values set after init.
 */
public class IxtaTroProxy {
    /**
     * Separator placed between the event name and each argument in every message sent to Unity. It
     * is three characters long, and arguments are joined with it as they are, without escaping.
     */
    private static final String DELIMITER = "|$|";
    /**
     * Ad configs held by addAdConfig in call order. init hands the whole list to
     * Config.setDefaultAds only when it has at least one entry.
     */
    private static List<AdConfig> _adCfgs = new ArrayList<>();
    private static String _unityadsAppId;
    /**
     * Stays null until setBannerPos receives a code from 0 to 3, and null tells init to keep the
     * Config default.
     */
    private static BannerPosition _bannerPos;
    /**
     * Defaults to 0. init copies it only when it is above 0, so a ratio of 0 or below keeps the
     * Config default.
     */
    private static float _bannerWidthRatio;

    /**
     * Builds one config and appends it to the list. AdConfig.getNew takes network and format
     * before unit, so the arguments are passed in a different order from this method's parameters.
     * Duplicates are not checked and are appended again.
     */
    private static void addAdConfig(String id, String unit, String network, String format, int level, int index) {
        _adCfgs.add(AdConfig.getNew(id, network, format, unit, level, index));
    }

    /**
     * Answers from IxtaTro directly, not from any value held here.
     */
    public static boolean hasLoaded(String id) {
        return IxtaTro.hasLoaded(id);
    }

    /**
     * Each held value is copied only when it was set, so a value never set leaves whatever Config
     * already has. Config is written before IxtaTro.init runs, so the values are in place when it
     * starts. Setters called after this only change the held fields.
     */
    public static void init(Activity activity, View view) {
        if (_unityadsAppId != null)
            Config.unityadsAppId = _unityadsAppId;
        if (_bannerPos != null)
            Config.bannerPos = _bannerPos;
        if (_bannerWidthRatio > 0)
            Config.bannerScreenWidthRatio = _bannerWidthRatio;

        if (_adCfgs.size() > 0)
            Config.setDefaultAds(_adCfgs);

        // Each callback sends one string to the Unity object "__IXTATRO_EVENT_LISTENER__", method
        // TriggerEvent. The string is the event name followed by its arguments, for example
        // "onBannerLoaded|$|unit|$|320|$|50". String concatenation turns numbers into text and a
        // null argument into "null".
        IxtaTro.init(activity, view, new IEventListener() {
            @Override
            public void onAdAdded(String ixtaTroAdUnit) {
                UnityPlayer.UnitySendMessage("__IXTATRO_EVENT_LISTENER__", "TriggerEvent", "onAdAdded" + DELIMITER + ixtaTroAdUnit);
            }

            @Override
            public void onAdImpression(String ixtaTroAdUnit) {
                UnityPlayer.UnitySendMessage("__IXTATRO_EVENT_LISTENER__", "TriggerEvent", "onAdImpression" + DELIMITER + ixtaTroAdUnit);
            }

            @Override
            public void onBannerClosed(String ixtaTroAdUnit) {
                UnityPlayer.UnitySendMessage("__IXTATRO_EVENT_LISTENER__", "TriggerEvent", "onBannerClosed" + DELIMITER + ixtaTroAdUnit);
            }

            @Override
            public void onBannerFailedToLoad(String ixtaTroAdUnit, String adError) {
                UnityPlayer.UnitySendMessage("__IXTATRO_EVENT_LISTENER__", "TriggerEvent", "onBannerFailedToLoad" + DELIMITER + ixtaTroAdUnit + DELIMITER + adError);
            }

            @Override
            public void onBannerFailedToPlay(String ixtaTroAdUnit, String adError) {
                UnityPlayer.UnitySendMessage("__IXTATRO_EVENT_LISTENER__", "TriggerEvent", "onBannerFailedToPlay" + DELIMITER + ixtaTroAdUnit + DELIMITER + adError);
            }

            @Override
            public void onBannerInvalid(String ixtaTroAdUnit) {
                UnityPlayer.UnitySendMessage("__IXTATRO_EVENT_LISTENER__", "TriggerEvent", "onBannerInvalid" + DELIMITER + ixtaTroAdUnit);
            }

            @Override
            public void onBannerLoaded(String ixtaTroAdUnit, int width, int height) {
                UnityPlayer.UnitySendMessage("__IXTATRO_EVENT_LISTENER__", "TriggerEvent", "onBannerLoaded" + DELIMITER + ixtaTroAdUnit + DELIMITER + width + DELIMITER + height);
            }

            @Override
            public void onBannerRequested(String ixtaTroAdUnit) {
                UnityPlayer.UnitySendMessage("__IXTATRO_EVENT_LISTENER__", "TriggerEvent", "onBannerRequested" + DELIMITER + ixtaTroAdUnit);
            }

            @Override
            public void onBannerShown(String ixtaTroAdUnit) {
                UnityPlayer.UnitySendMessage("__IXTATRO_EVENT_LISTENER__", "TriggerEvent", "onBannerShown" + DELIMITER + ixtaTroAdUnit);
            }

            @Override
            public void onInterstitialAdClosed(String ixtaTroAdUnit) {
                UnityPlayer.UnitySendMessage("__IXTATRO_EVENT_LISTENER__", "TriggerEvent", "onInterstitialAdClosed" + DELIMITER + ixtaTroAdUnit);
            }

            @Override
            public void onInterstitialAdFailedToLoad(String ixtaTroAdUnit, String adError) {
                UnityPlayer.UnitySendMessage("__IXTATRO_EVENT_LISTENER__", "TriggerEvent", "onInterstitialAdFailedToLoad" + DELIMITER + ixtaTroAdUnit + DELIMITER + adError);
            }

            @Override
            public void onInterstitialAdFailedToPlay(String ixtaTroAdUnit, String adError) {
                UnityPlayer.UnitySendMessage("__IXTATRO_EVENT_LISTENER__", "TriggerEvent", "onInterstitialAdFailedToPlay" + DELIMITER + ixtaTroAdUnit + DELIMITER + adError);
            }

            @Override
            public void onInterstitialAdLoaded(String ixtaTroAdUnit) {
                UnityPlayer.UnitySendMessage("__IXTATRO_EVENT_LISTENER__", "TriggerEvent", "onInterstitialAdLoaded" + DELIMITER + ixtaTroAdUnit);
            }

            @Override
            public void onInterstitialAdRequested(String ixtaTroAdUnit) {
                UnityPlayer.UnitySendMessage("__IXTATRO_EVENT_LISTENER__", "TriggerEvent", "onInterstitialAdRequested" + DELIMITER + ixtaTroAdUnit);
            }

            @Override
            public void onInterstitialAdShown(String ixtaTroAdUnit) {
                UnityPlayer.UnitySendMessage("__IXTATRO_EVENT_LISTENER__", "TriggerEvent", "onInterstitialAdShown" + DELIMITER + ixtaTroAdUnit);
            }

            // Unlike the other callbacks, this one carries a network name instead of an ad unit.
            @Override
            public void onNetworkInitialized(String network) {
                UnityPlayer.UnitySendMessage("__IXTATRO_EVENT_LISTENER__", "TriggerEvent", "onNetworkInitialized" + DELIMITER + network);
            }

            @Override
            public void onRewardedAdClosed(String ixtaTroAdUnit) {
                UnityPlayer.UnitySendMessage("__IXTATRO_EVENT_LISTENER__", "TriggerEvent", "onRewardedAdClosed" + DELIMITER + ixtaTroAdUnit);
            }

            // Carries three fields after the name, in order: unit, reward tag, then amount as
            // text.
            @Override
            public void onRewardedAdEarnedReward(String ixtaTroAdUnit, String rewardTag, int rewardAmount) {
                UnityPlayer.UnitySendMessage("__IXTATRO_EVENT_LISTENER__", "TriggerEvent", "onRewardedAdEarnedReward" + DELIMITER + ixtaTroAdUnit + DELIMITER + rewardTag + DELIMITER + rewardAmount);
            }

            @Override
            public void onRewardedAdFailedToLoad(String ixtaTroAdUnit, String adError) {
                UnityPlayer.UnitySendMessage("__IXTATRO_EVENT_LISTENER__", "TriggerEvent", "onRewardedAdFailedToLoad" + DELIMITER + ixtaTroAdUnit + DELIMITER + adError);
            }

            @Override
            public void onRewardedAdFailedToPlay(String ixtaTroAdUnit, String adError) {
                UnityPlayer.UnitySendMessage("__IXTATRO_EVENT_LISTENER__", "TriggerEvent", "onRewardedAdFailedToPlay" + DELIMITER + ixtaTroAdUnit + DELIMITER + adError);
            }

            @Override
            public void onRewardedAdLoaded(String ixtaTroAdUnit) {
                UnityPlayer.UnitySendMessage("__IXTATRO_EVENT_LISTENER__", "TriggerEvent", "onRewardedAdLoaded" + DELIMITER + ixtaTroAdUnit);
            }

            @Override
            public void onRewardedAdRequested(String ixtaTroAdUnit) {
                UnityPlayer.UnitySendMessage("__IXTATRO_EVENT_LISTENER__", "TriggerEvent", "onRewardedAdRequested" + DELIMITER + ixtaTroAdUnit);
            }

            @Override
            public void onRewardedAdShown(String ixtaTroAdUnit) {
                UnityPlayer.UnitySendMessage("__IXTATRO_EVENT_LISTENER__", "TriggerEvent", "onRewardedAdShown" + DELIMITER + ixtaTroAdUnit);
            }

            // Carries only the error message, with no ad unit.
            @Override
            public void onSdkErrorOccur(String errMsg) {
                UnityPlayer.UnitySendMessage("__IXTATRO_EVENT_LISTENER__", "TriggerEvent", "onSdkErrorOccur" + DELIMITER + errMsg);
            }
        });
    }

    /**
     * Sends a prebuilt message to the same Unity object and method as the listener, but posts it
     * to the main looper first, so the send runs later on the main thread and this method returns
     * at once. msg is passed as is, so the caller must already include the event name and
     * delimiters.
     */
    public static void invokeUnity(final String msg) {
        new Handler(Looper.getMainLooper()).post(() -> UnityPlayer.UnitySendMessage("__IXTATRO_EVENT_LISTENER__", "TriggerEvent", msg));
    }

    public static boolean isBannerVisible() {
        return IxtaTro.isBannerVisible();
    }

    /**
     * Forwards straight to IxtaTro. The delayed overload below also ends up here.
     */
    public static void loadBanner(String id) {
        IxtaTro.loadBanner(id);
    }

    /**
     * Runs the one-argument overload on the main thread after delaySeconds, converted to
     * milliseconds. For example, 5 becomes 5000.
     */
    private static void loadBanner(String id, int delaySeconds) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> loadBanner(id), delaySeconds * 1000);
    }

    /**
     * Only sets the flag on IxtaTro.
     */
    public static void pause() {
        IxtaTro.isPause = true;
    }

    /**
     * Clears the flag that pause sets. Nothing else is restored here.
     */
    public static void resume() {
        IxtaTro.isPause = false;
    }

    public static void setBannerInvisible() {
        IxtaTro.setBannerInvisible();
    }

    /**
     * Maps Unity's integer code to a position: 0 is standalone top, 1 standalone bottom, 2
     * overlapping top, 3 overlapping bottom. Any other value matches no case and leaves the
     * previous choice, or null, in place.
     */
    public static void setBannerPos(int bannerPos) {
        switch (bannerPos) {
            case 0:
                _bannerPos = BannerPosition.STANDALONE_TOP;
                break;

            case 1:
                _bannerPos = BannerPosition.STANDALONE_BOTTOM;
                break;

            case 2:
                _bannerPos = BannerPosition.OVERLAP_TOP;
                break;

            case 3:
                _bannerPos = BannerPosition.OVERLAP_BOTTOM;
                break;
        }
    }

    public static void setBannerScreenWidthRatio(float widthRatio) {
        // Stored without a check. The only test is init's greater-than-zero check.
        _bannerWidthRatio = widthRatio;
    }

    public static void setBannerVisible() {
        IxtaTro.setBannerVisible();
    }

    public static void setUnityAdsAppId(String appId) {
        // A null id, which is the field's starting value, makes init keep Config.unityadsAppId.
        _unityadsAppId = appId;
    }

    public static void setWaterfallEnable(String id) {
        IxtaTro.setWaterfallEnable(id);
    }

    public static void show(String id) {
        IxtaTro.show(id);
    }
}
