/*
 * Drives the three ad bridges in a fixed order, each set up before its init and used after it.
 * IxtaTro gets its app id, banner position and four ad configs, then two waterfalls are enabled
 * and a banner is loaded. MideVex gets its placements and enable flags, then shows whatever is
 * ready. IronSource starts with an app key and shows its banner. UnityHost.idleFor runs between
 * the steps so that posted loads and callbacks can happen. All three bridges share the
 * ContextHolder singleton, whose banner container is read back after each banner.
 */
package com.melvitix.shootingworld.example;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.ixtatro.ContextHolder;
import com.ixtatro.IronsrcProxy;
import com.ixtatro.IxtaTroProxy;
import com.ixtatro.MideVexProxy;
import com.ixtatro.UnityHost;
import com.midevex.AdFormat;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The start: does the Unity host's part and no more, under Robolectric. Through the tests' UnityHost
 * it creates an Activity and a view standing for Unity's; it calls the three bridges as the game's
 * C# scripts would, lets the main looper run, and the UnityPlayer stand-in prints every message it
 * receives. JUnit only gives it Robolectric's Android; it is not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Running the class through JUnitCore lets Robolectric's runner build the Android environment
     * that main alone would lack. Every failure's stack trace goes to stderr, and the exit code is
     * 0 only when the run succeeded, 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(GameExample.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void playTheGame() throws Exception {
        UnityHost host = new UnityHost();
        Activity activity = host.activity;
        View unityView = host.unityView;

        System.out.println("== IxtaTro");
        IxtaTroProxy.setUnityAdsAppId("1234567");
        IxtaTroProxy.setBannerPos(1);
        // Both interstitial configs use the waterfall name interstitialad_main, so they end up in
        // one waterfall. The first has an id outside the ca-app-pub form and the number 1; the
        // second is valid and has the number 2.
        UnityHost.callStatic(IxtaTroProxy.class, "addAdConfig", "interstitialad_main", "not-an-admob-id", "Admob", "InterstitialAd", 1, 0);
        UnityHost.callStatic(IxtaTroProxy.class, "addAdConfig", "interstitialad_main", "ca-app-pub-1234567890123456/2000000002", "Admob", "InterstitialAd", 2, 0);
        UnityHost.callStatic(IxtaTroProxy.class, "addAdConfig", "rewardedad_main", "rewardedVideo", "UnityAds", "RewardedAd", 1, 0);
        UnityHost.callStatic(IxtaTroProxy.class, "addAdConfig", "banner_main", "1234567890_9876543210", "Audience", "Banner", 1, 0);
        // The app id, banner position and configs come before init. setWaterfallEnable and
        // loadBanner come after it, once the networks have had 100 ms of looper time.
        IxtaTroProxy.init(activity, unityView);
        UnityHost.idleFor(100);
        IxtaTroProxy.setWaterfallEnable("interstitialad_main");
        IxtaTroProxy.setWaterfallEnable("rewardedad_main");
        IxtaTroProxy.loadBanner("banner_main");
        // A full second gives the banner time to load and attach. If the container is still empty,
        // getChildAt(0) returns null and the getClass call below throws.
        UnityHost.idleFor(1_000);
        // The same singleton is read again at the end, after IronSource has placed its banner.
        ContextHolder holder = ContextHolder.getInstance();
        System.out.println("IxtaTro banner shown: " + holder.bannerContainer.getChildAt(0).getClass().getSimpleName()
                + ", banner container height " + holder.bannerContainer.getHeight() + " px");
        IxtaTroProxy.show("interstitialad_main");
        IxtaTroProxy.show("rewardedad_main");
        UnityHost.idleFor(100);

        System.out.println("== MideVex");
        // The map is filled in place. No OpenAd placement is put here, although rewarded
        // interstitials are enabled below.
        Map<AdFormat, String> placements = UnityHost.mideVexPlacements();
        placements.put(AdFormat.Banner, "ca-app-pub-1234567890123456/3000000001");
        placements.put(AdFormat.InterstitialAd, "ca-app-pub-1234567890123456/3000000002");
        placements.put(AdFormat.RewardedAd, "ca-app-pub-1234567890123456/3000000003");
        placements.put(AdFormat.MediumRectangle, "ca-app-pub-1234567890123456/3000000006");
        MideVexProxy.setBannerEnable(true);
        MideVexProxy.setMediumRectangleEnable(true);
        MideVexProxy.setInterstitialAdEnable(true);
        MideVexProxy.setRewardedAdEnable(true);
        MideVexProxy.setRewardedInterstitialAdEnable(true);
        MideVexProxy.init(activity, unityView);
        // The twelve seconds give the loads started at init time to finish before anything is
        // shown.
        UnityHost.idleFor(12_000);
        // The four ints follow MideVex.setMedRectLayout's left, top, right, bottom padding order:
        // 100 px down from the top, centred horizontally by the gravity.
        MideVexProxy.showMediumRectangle(0, 100, 0, 0, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Each show is guarded by its availability check, so an ad that has not loaded is skipped
        // rather than shown.
        if (MideVexProxy.isInterstitialAdAvailable()) MideVexProxy.showInterstitialAd();
        if (MideVexProxy.isRewardedAdAvailable()) MideVexProxy.showRewardedAd();
        UnityHost.idleFor(100);

        System.out.println("== IronSource");
        // Unlike the other two bridges, IronSource gets its app key as an argument and has no
        // config step before init.
        IronsrcProxy.init(activity, unityView, "85460dcd");
        IronsrcProxy.showBanner();
        UnityHost.idleFor(100);
        // Child 0 of the shared banner container is read again, now after IronSource's banner. The
        // main container's height is printed next to the banner container's so that the two can be
        // compared.
        System.out.println("IronSource banner shown: " + holder.bannerContainer.getChildAt(0).getClass().getSimpleName()
                + ", main container height " + holder.mainContainer.getHeight() + " px, banner container height "
                + holder.bannerContainer.getHeight() + " px");
    }
}
