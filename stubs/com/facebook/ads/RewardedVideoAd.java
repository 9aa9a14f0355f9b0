/* Stand-in for Audience Network's RewardedVideoAd (see AudienceNetworkAds.java and FullScreenAd.java). */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    void present(RewardedVideoAdListener listener) {
        // Impression, completion and close fire at once, with no video played as the real ad does.
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
