/*
 * Holds the network-wide test switch and starts the Audience ads SDK, reporting to the listener
 * once the SDK calls back. isTesting is static, so setTesting affects every banner, interstitial
 * and rewarded wrapper through their test prefixes and the banner refresh delay.
 */
package com.ixtatro.audience;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.ixtatro.IAd;
import com.ixtatro.IEventListener;
import com.ixtatro.INetwork;

public class AudienceNetwork implements INetwork {

    public static boolean isTesting = false;

    private boolean _hasInitialized = false;

    @Override
    public String getName() {
        return AudienceConstants.NETWORK_NAME;
    }

    @Override
    public boolean hasInitialized() {
        return _hasInitialized;
    }

    @Override
    public void init(Context context, final IEventListener eventListener) {
        AudienceNetworkAds.InitSettings initSettings = AudienceNetworkAds.buildInitSettings(context).withInitListener(new AudienceNetworkAds.InitListener() {
            @Override
            public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                // Set on any callback; the InitResult is not inspected.
                _hasInitialized = true;
                eventListener.onNetworkInitialized(getName());
            }
        });

        initSettings.initialize();
    }

    @Override
    public void onAdAdded(IAd ad) {
    }

    @Override
    public void setTesting(boolean isTesting) {
        AudienceNetwork.isTesting = isTesting;
    }
}
