package com.midevex;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.ixtatro.BannerPosition;
import com.ixtatro.ContextHolder;
import com.melvitix.shootingworld.R;
import com.midevex.admob.AdmobBanner;
import com.midevex.admob.AdmobInterstitialAd;
import com.midevex.admob.AdmobNetwork;
import com.midevex.admob.AdmobOpenAd;
import com.midevex.admob.AdmobRewardedAd;
import com.midevex.admob.AdmobRewardedInterstitialAd;

import java.util.Map;

/**
 * AdMob-only mediation. init makes one object per format that has a placement; MideVexDaemon
 * loads those whose flag is enabled while the app is resumed, and shows the open ad on resume.
 */
public class MideVex {
    private static final String TAG = "MideVex";

    public static AdmobNetwork admob;
    public static AdmobBanner banner;
    public static AdmobBanner mediumRectangle;
    public static AdmobInterstitialAd interstitialAd;
    public static AdmobRewardedAd rewardedAd;
    public static AdmobRewardedInterstitialAd rewardedInterstitialAd;
    public static AdmobOpenAd openAd;

    public static boolean bannerEnable;
    public static boolean mediumRectangleEnable;
    public static boolean interstitialAdEnable;
    public static boolean rewardedAdEnable;
    public static boolean rewardedInterstitialAdEnable;
    public static boolean openAdEnable;

    private static Activity _activity;
    /**
     * Holds the medium rectangle over the main content.
     */
    private static RelativeLayout _medRectContainer;

    public static void init(Activity activity, View unityLayout, BannerStyle bannerStyle, BannerStyle medRectStyle, Map<AdFormat, String> placements, IEventDispatcher eventDispatcher) {
        _activity = activity;
        ContextHolder holder = ContextHolder.getInstance();
        // The adaptive banner types 1 to 4 follow BannerPosition's order.
        BannerPosition bannerPos = BannerPosition.values()[bannerStyle.getBannerType() - 1];
        holder.init(activity, unityLayout, R.layout.ixtatro_layout, R.id.main_container, bannerPos);

        _medRectContainer = new RelativeLayout(activity);
        // Hidden until the game shows it where it wants it.
        _medRectContainer.setVisibility(View.INVISIBLE);
        holder.mainContainer.addView(_medRectContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        admob = new AdmobNetwork(activity, eventDispatcher);
        String placement;
        if ((placement = placements.get(AdFormat.Banner)) != null)
            banner = new AdmobBanner(activity, holder.mainContainer, holder.bannerContainer, placement, bannerStyle, eventDispatcher);
        if ((placement = placements.get(AdFormat.MediumRectangle)) != null)
            mediumRectangle = new AdmobBanner(activity, holder.mainContainer, _medRectContainer, placement, medRectStyle, eventDispatcher);
        if ((placement = placements.get(AdFormat.InterstitialAd)) != null)
            interstitialAd = new AdmobInterstitialAd(activity, placement, eventDispatcher);
        if ((placement = placements.get(AdFormat.RewardedAd)) != null)
            rewardedAd = new AdmobRewardedAd(activity, placement, eventDispatcher);
        if ((placement = placements.get(AdFormat.RewardedInterstitialAd)) != null)
            rewardedInterstitialAd = new AdmobRewardedInterstitialAd(activity, placement, eventDispatcher);
        if ((placement = placements.get(AdFormat.OpenAd)) != null)
            openAd = new AdmobOpenAd(activity, placement, eventDispatcher);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(new MideVexDaemon());
    }

    public static DisplayMetrics getDisplayMetrics() {
        return _activity.getResources().getDisplayMetrics();
    }

    /**
     * Destroys the medium rectangle's AdView, so that the daemon loads a new one.
     */
    public static void destoryMedRect() {
        if (mediumRectangle != null) mediumRectangle.destory();
    }

    /**
     * Keeps the medium rectangle left, top, right and bottom pixels inside the screen's edges, and
     * places it there by pos, a Gravity.
     */
    public static void setMedRectLayout(int left, int top, int right, int bottom, int pos) {
        _medRectContainer.setPadding(left, top, right, bottom);
        _medRectContainer.setGravity(pos);
    }

    public static void setMedRectVisible() {
        _medRectContainer.setVisibility(View.VISIBLE);
    }

    public static void setMedRectInvisible() {
        _medRectContainer.setVisibility(View.INVISIBLE);
    }
}
