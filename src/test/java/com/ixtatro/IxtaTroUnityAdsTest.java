/*
 * Uses a Unity Ads banner and a Unity Ads rewarded ad in one init. The banner is destroyed
 * directly through its waterfall and must stay gone for 61 s. The rewarded ad's listener is called
 * by hand with a show error after show. After pause and destroy, no new events reach Unity.
 */
package com.ixtatro;

import static org.junit.Assert.assertEquals;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Unity Ads ads in IxtaTro's waterfalls: a destroyed banner stays gone, an SDK error while a
 * rewarded ad plays is its play failure, and a destroyed ad hears no more of the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class IxtaTroUnityAdsTest {

    @Test
    public void destroyedAdsStayGoneAndShowErrorsFailTheShownAd() throws Exception {
        UnityHost host = new UnityHost();
        IxtaTroProxy.setUnityAdsAppId("1234567");
        UnityHost.callStatic(IxtaTroProxy.class, "addAdConfig", "banner_main", "banner_Android", "UnityAds", "Banner", 1, 0);
        UnityHost.callStatic(IxtaTroProxy.class, "addAdConfig", "rewardedad_main", "rewardedVideo", "UnityAds", "RewardedAd", 1, 0);
        IxtaTroProxy.init(host.activity, host.unityView);
        UnityHost.idle();
        ContextHolder holder = ContextHolder.getInstance();

        IxtaTroProxy.loadBanner("banner_main");
        UnityHost.idle();
        assertEquals(1, holder.bannerContainer.getChildCount());
        // getAd looks the ad up by its network, type and unit key. Destroying it empties the
        // container once the looper runs, and no reload has filled the container again 61 s later.
        holder.waterfalls.get("banner_main").getAd("UnityAds-Banner-banner_Android").destory();
        UnityHost.idleFor(61_000);
        assertEquals(0, holder.bannerContainer.getChildCount());

        IxtaTroProxy.setWaterfallEnable("rewardedad_main");
        UnityHost.idle();
        // The ad object also implements IUnityAdsListener, which lets the test deliver the SDK
        // callback itself.
        IAd rewarded = holder.waterfalls.get("rewardedad_main").getAd("UnityAds-RewardedAd-rewardedVideo");
        IxtaTroProxy.show("rewardedad_main");
        ((IUnityAdsListener) rewarded).onUnityAdsError(UnityAds.UnityAdsError.SHOW_ERROR, "Unity Ads show failed: the video could not be played.");
        List<String> events = UnityHost.ixtaTroEvents();
        // The error is reported as a play failure of the waterfall, with the ad key and "fail to
        // play" instead of the SDK's message.
        assertEquals("onRewardedAdFailedToPlay|$|rewardedad_main|$|UnityAds-RewardedAd-rewardedVideo - fail to play",
                events.get(events.size() - 1));

        IxtaTroProxy.pause();
        rewarded.destory();
        UnityHost.idle();
        // The count is the same as before pause and destroy: the destroyed ad sends nothing more
        // to Unity.
        assertEquals(events.size(), UnityHost.ixtaTroEvents().size());
    }
}
