/*
 * Owns the ad waterfalls and routes events between the game and the network adapters. init fills
 * the shared ContextHolder: the networks by name, one Waterfall per configured name, and
 * adWaterfallMap from each adapter's IxtaTro ad unit id to its waterfall. It then starts a
 * one-second poll on the main looper. Every network and adapter reports to _proxy, which finds the
 * waterfall, posts a load attempt for it and forwards the event to the game's listener under the
 * waterfall name. init must run before any other call, because the listener, the handler and the
 * waterfalls exist only after it.
 */
package com.ixtatro;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ixtatro.admob.AdmobBanner;
import com.ixtatro.admob.AdmobConstants;
import com.ixtatro.admob.AdmobInterstitialAd;
import com.ixtatro.admob.AdmobNetwork;
import com.ixtatro.admob.AdmobRewardedAd;
import com.ixtatro.audience.AudienceBanner;
import com.ixtatro.audience.AudienceConstants;
import com.ixtatro.audience.AudienceInterstitialAd;
import com.ixtatro.audience.AudienceNetwork;
import com.ixtatro.audience.AudienceRewardedAd;
import com.ixtatro.unityads.UnityAdsBanner;
import com.ixtatro.unityads.UnityAdsConstants;
import com.ixtatro.unityads.UnityAdsInterstitialAd;
import com.ixtatro.unityads.UnityAdsNetwork;
import com.ixtatro.unityads.UnityAdsRewardedAd;

import java.util.Map;

/**
 * Waterfall mediation over AdMob, Audience Network and Unity Ads. Each waterfall name in
 * Config.getDefaultAds() gets one Waterfall. An enabled waterfall loads its idle ads level by
 * level, once their network has initialised: a failure loads the next level, and a failed ad is
 * tried again once its valid time has passed. Full-screen waterfalls load by themselves while
 * isPause is not set; a banner waterfall starts with loadBanner. The adapters report events under
 * their IxtaTro ad unit id; the listener given to init hears them under the waterfall's name.
 */
public class IxtaTro {
    private static final String TAG = "IxtaTro";
    /**
     * How often the full-screen waterfalls are checked for ads to load.
     */
    private static final long LOAD_INTERVAL_MS = 1000;
    /**
     * How long a failed ad waits before it is tried again, unless its adapter sets another wait.
     */
    private static final long RETRY_DELAY_MS = 30_000;

    /**
     * While set, nothing loads by itself. Loading goes on at the next check once it is cleared.
     */
    public static boolean isPause = false;

    /**
     * The game's listener, set by init. Every forwarded event and show's failure report go through
     * it.
     */
    private static IEventListener _listener;
    /**
     * A main-looper handler, created in init. It carries both the repeating poll and the load
     * attempts that events post.
     */
    private static Handler _handler;

    /**
     * holder.init comes first because newAd hands each banner adapter holder.bannerContainer.
     */
    public static void init(Activity activity, View view, IEventListener listener) {
        ContextHolder holder = ContextHolder.getInstance();
        holder.init(activity, view, R.layout.ixtatro_layout, R.id.main_container, Config.bannerPos);
        _listener = listener;
        _handler = new Handler(Looper.getMainLooper());

        // The networks are registered in holder.networks before any ad is added, because addAd
        // looks up each config's network by name and calls onAdAdded on it. Each network gets
        // _proxy, so its onNetworkInitialized posts a load attempt for every waterfall.
        INetwork[] networks = {new AdmobNetwork(), new AudienceNetwork(), new UnityAdsNetwork(Config.unityadsAppId, Config.isTesting)};
        for (INetwork network : networks) {
            holder.networks.put(network.getName(), network);
            network.setTesting(Config.isTesting);
            network.init(activity.getApplicationContext(), _proxy);
        }

        // Each config becomes one adapter in the waterfall that its name selects.
        for (AdConfig cfg : Config.getDefaultAds()) {
            addAd(activity, cfg);
        }

        // The runnable posts itself again at its end. It therefore runs every second from one
        // second after init onward, with nothing that stops it.
        _handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (Waterfall waterfall : holder.waterfalls.values()) {
                    // Banner waterfalls stay out of this poll. loadBanner starts them, and later
                    // their own events bring them back to load through onEvent.
                    if (waterfall.autoLoad()) autoLoad(waterfall);
                }
                _handler.postDelayed(this, LOAD_INTERVAL_MS);
            }
        }, LOAD_INTERVAL_MS);
    }

    /**
     * An unknown name gives false, the same as a waterfall with nothing loaded.
     */
    public static boolean hasLoaded(String waterfallName) {
        Waterfall waterfall = ContextHolder.getInstance().waterfalls.get(waterfallName);
        return waterfall != null && waterfall.getLoadedAd() != null;
    }

    /**
     * Shows the waterfall's highest-priority loaded ad. With none, the listener hears that format's
     * FailedToPlay.
     */
    public static void show(String waterfallName) {
        // An unknown name is only logged, and the listener hears nothing.
        Waterfall waterfall = ContextHolder.getInstance().waterfalls.get(waterfallName);
        if (waterfall == null) {
            Log.e(TAG, "show: no waterfall " + waterfallName);
            return;
        }
        IAd ad = waterfall.getLoadedAd();
        if (ad != null) {
            ad.show();
            return;
        }
        String error = "show error: " + waterfallName + " has no loaded ad.";
        // The failure is reported under the waterfall's format, so a banner waterfall's game
        // callback is onBannerFailedToPlay even when the call came from show.
        switch (waterfall.getFormat()) {
            case Banner:
                _listener.onBannerFailedToPlay(waterfallName, error);
                break;
            case InterstitialAd:
                _listener.onInterstitialAdFailedToPlay(waterfallName, error);
                break;
            case RewardedAd:
                _listener.onRewardedAdFailedToPlay(waterfallName, error);
                break;
        }
    }

    /**
     * Enables the banner waterfall and loads it into the banner container.
     */
    public static void loadBanner(String waterfallName) {
        Waterfall waterfall = ContextHolder.getInstance().waterfalls.get(waterfallName);
        if (waterfall == null) {
            Log.e(TAG, "loadBanner: no waterfall " + waterfallName);
            return;
        }
        // This calls load directly, not through autoLoad, so a banner loads even while isPause is
        // set.
        waterfall.enable = true;
        load(waterfall);
    }

    /**
     * INVISIBLE, unlike GONE, keeps the container's space in the layout while the banner is
     * hidden.
     */
    public static boolean isBannerVisible() {
        return ContextHolder.getInstance().bannerContainer.getVisibility() == View.VISIBLE;
    }

    public static void setBannerVisible() {
        ContextHolder.getInstance().bannerContainer.setVisibility(View.VISIBLE);
    }

    public static void setBannerInvisible() {
        ContextHolder.getInstance().bannerContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * This goes through autoLoad, so nothing loads now while isPause is set; the next poll picks
     * it up. This file has no call that disables a waterfall again.
     */
    public static void setWaterfallEnable(String waterfallName) {
        Waterfall waterfall = ContextHolder.getInstance().waterfalls.get(waterfallName);
        if (waterfall == null) {
            Log.e(TAG, "setWaterfallEnable: no waterfall " + waterfallName);
            return;
        }
        waterfall.enable = true;
        autoLoad(waterfall);
    }

    /**
     * Makes the config's adapter and puts it into its waterfall, unless the device is blacklisted
     * for both its network and its format.
     */
    private static void addAd(Activity activity, AdConfig cfg) {
        // The adapter is built before the blacklist check, so a blacklisted config still
        // constructs one and then drops it.
        ContextHolder holder = ContextHolder.getInstance();
        IAd ad = newAd(activity, holder.bannerContainer, cfg);
        if (ad == null) {
            Log.e(TAG, "addAd: no adapter for " + cfg.networkName + " " + cfg.adFormat);
            return;
        }
        // Both bits must be set. For an Admob interstitial, Admob and InterstitialAd both set
        // skips the ad, while Admob alone keeps it. Enum valueOf throws IllegalArgumentException
        // for a network name that is not a BitStates constant.
        if (Blacklist.has(Blacklist.BitStates.valueOf(cfg.networkName)) && Blacklist.has(Blacklist.BitStates.valueOf(cfg.adFormat.toString()))) {
            Log.i(TAG, "addAd: device is blacklisted for " + ad.getIxtaTroAdUnitId());
            return;
        }
        Waterfall waterfall = holder.waterfalls.get(cfg.waterfallName);
        if (waterfall == null) {
            // The first config of a name creates the waterfall, and its format alone decides
            // autoLoad. Later configs with that name join it whatever their format.
            waterfall = new Waterfall(cfg.waterfallName, cfg.adFormat != AdFormat.Banner);
            holder.waterfalls.put(cfg.waterfallName, waterfall);
        }
        waterfall.addAds(ad);
        // This map is how _proxy turns an adapter's id back into a waterfall name, and how load
        // finds the waterfall's ads.
        holder.adWaterfallMap.put(ad.getIxtaTroAdUnitId(), cfg.waterfallName);
        holder.networks.get(cfg.networkName).onAdAdded(ad);
        // The game hears onAdAdded once per ad, under the waterfall name.
        _listener.onAdAdded(cfg.waterfallName);
    }

    /**
     * The match is on the exact network-name constants. An unknown network, or a format without a
     * case, falls through to null, which addAd logs and skips.
     */
    private static IAd newAd(Activity activity, ViewGroup bannerContainer, AdConfig cfg) {
        String id = cfg.adUnitId;
        AdPriority priority = cfg.adPriority;
        switch (cfg.networkName) {
            case AdmobConstants.NETWORK_NAME:
                switch (cfg.adFormat) {
                    case Banner:
                        return new AdmobBanner(activity, bannerContainer, id, priority, _proxy);
                    case InterstitialAd:
                        return new AdmobInterstitialAd(activity, id, priority, _proxy);
                    case RewardedAd:
                        return new AdmobRewardedAd(activity, id, priority, _proxy);
                }
                break;
            case AudienceConstants.NETWORK_NAME:
                switch (cfg.adFormat) {
                    case Banner:
                        return new AudienceBanner(activity, bannerContainer, id, priority, _proxy);
                    case InterstitialAd:
                        return new AudienceInterstitialAd(activity, id, priority, _proxy);
                    case RewardedAd:
                        return new AudienceRewardedAd(activity, id, priority, _proxy);
                }
                break;
            case UnityAdsConstants.NETWORK_NAME:
                switch (cfg.adFormat) {
                    case Banner:
                        return new UnityAdsBanner(activity, bannerContainer, id, priority, _proxy);
                    case InterstitialAd:
                        return new UnityAdsInterstitialAd(activity, id, priority, _proxy);
                    case RewardedAd:
                        return new UnityAdsRewardedAd(activity, id, priority, _proxy);
                }
                break;
        }
        return null;
    }

    /**
     * The one gate that both the poll and event callbacks pass through: nothing loads while paused
     * or before the waterfall is enabled.
     */
    private static void autoLoad(Waterfall waterfall) {
        if (!isPause && waterfall.enable) load(waterfall);
    }

    /**
     * Failed ads whose valid time has passed become idle again. Nothing loads while the waterfall
     * holds a loaded, requested or shown ad; else the first idle level loads, where its network has
     * initialised.
     */
    private static void load(Waterfall waterfall) {
        // Example: an ad fails at 10 000 ms and gets a valid time of 40 000. At a check at 39 000
        // it stays Failure; at 41 000 it becomes Nil and can load again.
        ContextHolder holder = ContextHolder.getInstance();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, String> entry : holder.adWaterfallMap.entrySet()) {
            // The loop walks the whole map and keeps only the entries that name this waterfall.
            IAd ad = entry.getValue().equals(waterfall.getName()) ? waterfall.getAd(entry.getKey()) : null;
            if (ad != null && ad.getState() == AdState.Failure && now >= ad.getValidTime()) {
                ad.setState(AdState.Nil);
            }
        }
        // updateState runs after the resets so that it sees the ads that are idle again.
        waterfall.updateState();
        // This guard keeps a waterfall to one request at a time and stops reloads while an ad is
        // waiting to be shown or is on screen.
        if (waterfall.getState() == AdState.Loaded || waterfall.getState() == AdState.Request || waterfall.getShownAd() != null) {
            return;
        }
        // The whole idle level loads at once. An ad whose network has not initialised is skipped
        // here and tried again when onNetworkInitialized posts its autoLoad.
        for (IAd ad : waterfall.getIdleLevelAds()) {
            if (holder.networks.get(ad.getNetworkName()).hasInitialized()) {
                ad.load();
            }
        }
    }

    /**
     * Has the ad's waterfall load what it needs next after an event (load updates its state). The
     * load runs from the main looper, so that an adapter never re-enters itself.
     */
    private static String onEvent(String ixtaTroAdUnitId) {
        // An id missing from the map gives a null name, and that null still reaches the game's
        // listener. Every event, even an impression, triggers an attempt; load's guard turns away
        // those that come too early.
        String waterfallName = ContextHolder.getInstance().adWaterfallMap.get(ixtaTroAdUnitId);
        Waterfall waterfall = ContextHolder.getInstance().waterfalls.get(waterfallName);
        if (waterfall != null) {
            _handler.post(() -> autoLoad(waterfall));
        }
        return waterfallName;
    }

    /**
     * Example: at now = 100 000, retryAt is 130 000. A valid time of 0 becomes 130 000, while one
     * that the adapter set to 200 000 is kept, since a wait is only ever extended.
     */
    private static String onLoadFailed(String ixtaTroAdUnitId) {
        String waterfallName = ContextHolder.getInstance().adWaterfallMap.get(ixtaTroAdUnitId);
        Waterfall waterfall = ContextHolder.getInstance().waterfalls.get(waterfallName);
        IAd ad = waterfall == null ? null : waterfall.getAd(ixtaTroAdUnitId);
        long retryAt = System.currentTimeMillis() + RETRY_DELAY_MS;
        if (ad != null && ad.getValidTime() < retryAt) {
            ad.setValidTime(retryAt);
        }
        return onEvent(ixtaTroAdUnitId);
    }

    /**
     * The "proxy" that every network and adapter reports to.
     */
    private static final IEventListener _proxy = new IEventListener() {
        @Override
        public void onAdAdded(String ixtaTroAdUnitId) {
            // The game also hears onAdAdded directly from addAd, so an adapter that reports it too
            // is heard twice.
            _listener.onAdAdded(onEvent(ixtaTroAdUnitId));
        }

        @Override
        public void onAdImpression(String ixtaTroAdUnitId) {
            _listener.onAdImpression(onEvent(ixtaTroAdUnitId));
        }

        @Override
        public void onBannerClosed(String ixtaTroAdUnitId) {
            _listener.onBannerClosed(onEvent(ixtaTroAdUnitId));
        }

        @Override
        public void onBannerFailedToLoad(String ixtaTroAdUnitId, String error) {
            _listener.onBannerFailedToLoad(onLoadFailed(ixtaTroAdUnitId), error);
        }

        @Override
        public void onBannerFailedToPlay(String ixtaTroAdUnitId, String error) {
            _listener.onBannerFailedToPlay(onEvent(ixtaTroAdUnitId), error);
        }

        @Override
        public void onBannerInvalid(String ixtaTroAdUnitId) {
            _listener.onBannerInvalid(onEvent(ixtaTroAdUnitId));
        }

        @Override
        public void onBannerLoaded(String ixtaTroAdUnitId, int width, int height) {
            _listener.onBannerLoaded(onEvent(ixtaTroAdUnitId), width, height);
        }

        @Override
        public void onBannerRequested(String ixtaTroAdUnitId) {
            _listener.onBannerRequested(onEvent(ixtaTroAdUnitId));
        }

        @Override
        public void onBannerShown(String ixtaTroAdUnitId) {
            _listener.onBannerShown(onEvent(ixtaTroAdUnitId));
        }

        @Override
        public void onInterstitialAdClosed(String ixtaTroAdUnitId) {
            _listener.onInterstitialAdClosed(onEvent(ixtaTroAdUnitId));
        }

        @Override
        public void onInterstitialAdFailedToLoad(String ixtaTroAdUnitId, String error) {
            _listener.onInterstitialAdFailedToLoad(onLoadFailed(ixtaTroAdUnitId), error);
        }

        @Override
        public void onInterstitialAdFailedToPlay(String ixtaTroAdUnitId, String error) {
            _listener.onInterstitialAdFailedToPlay(onEvent(ixtaTroAdUnitId), error);
        }

        @Override
        public void onInterstitialAdLoaded(String ixtaTroAdUnitId) {
            _listener.onInterstitialAdLoaded(onEvent(ixtaTroAdUnitId));
        }

        @Override
        public void onInterstitialAdRequested(String ixtaTroAdUnitId) {
            _listener.onInterstitialAdRequested(onEvent(ixtaTroAdUnitId));
        }

        @Override
        public void onInterstitialAdShown(String ixtaTroAdUnitId) {
            _listener.onInterstitialAdShown(onEvent(ixtaTroAdUnitId));
        }

        @Override
        public void onNetworkInitialized(String networkName) {
            // The network name is passed on unchanged, since it belongs to no waterfall. A load
            // attempt is then posted for every waterfall; those not enabled or paused do nothing.
            _listener.onNetworkInitialized(networkName);
            for (Waterfall waterfall : ContextHolder.getInstance().waterfalls.values()) {
                _handler.post(() -> autoLoad(waterfall));
            }
        }

        @Override
        public void onRewardedAdClosed(String ixtaTroAdUnitId) {
            _listener.onRewardedAdClosed(onEvent(ixtaTroAdUnitId));
        }

        @Override
        public void onRewardedAdEarnedReward(String ixtaTroAdUnitId, String rewardTag, int rewardAmount) {
            // The reward tag and amount pass through unchanged; only the ad id is turned into the
            // waterfall name.
            _listener.onRewardedAdEarnedReward(onEvent(ixtaTroAdUnitId), rewardTag, rewardAmount);
        }

        @Override
        public void onRewardedAdFailedToLoad(String ixtaTroAdUnitId, String error) {
            _listener.onRewardedAdFailedToLoad(onLoadFailed(ixtaTroAdUnitId), error);
        }

        @Override
        public void onRewardedAdFailedToPlay(String ixtaTroAdUnitId, String error) {
            _listener.onRewardedAdFailedToPlay(onEvent(ixtaTroAdUnitId), error);
        }

        @Override
        public void onRewardedAdLoaded(String ixtaTroAdUnitId) {
            _listener.onRewardedAdLoaded(onEvent(ixtaTroAdUnitId));
        }

        @Override
        public void onRewardedAdRequested(String ixtaTroAdUnitId) {
            _listener.onRewardedAdRequested(onEvent(ixtaTroAdUnitId));
        }

        @Override
        public void onRewardedAdShown(String ixtaTroAdUnitId) {
            _listener.onRewardedAdShown(onEvent(ixtaTroAdUnitId));
        }

        @Override
        public void onSdkErrorOccur(String error) {
            // An SDK error has no ad id, so it is forwarded with no load attempt.
            _listener.onSdkErrorOccur(error);
        }
    };
}
