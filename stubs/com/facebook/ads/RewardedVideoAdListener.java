/* Stand-in for Audience Network's RewardedVideoAdListener (see AudienceNetworkAds.java). */
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
