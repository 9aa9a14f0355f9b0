/*
 * Connects the AdMob SDK to the INetwork interface: init starts MobileAds and reports readiness
 * through its completion callback, and setTesting flips a flag that each AdMob ad class reads at
 * load time.
 */
package com.ixtatro.admob;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.ixtatro.IAd;
import com.ixtatro.IEventListener;
import com.ixtatro.INetwork;

public class AdmobNetwork implements INetwork {
	/**
	 * Static, so it applies to every AdMob ad object at once, whichever network instance set it.
	 */
	public static boolean isTesting;

	private boolean _hasInitialized = false;

	//region INetwork 实现
	@Override
	public String getName() {
		return AdmobConstants.NETWORK_NAME;
	}

	@Override
	public boolean hasInitialized() {
		return _hasInitialized;
	}

	@Override
	public void init(Context context, IEventListener eventListener) {
		MobileAds.initialize(context, initializationStatus -> {
			// Set only in the SDK completion callback, so hasInitialized() stays false until
			// MobileAds finishes starting.
			_hasInitialized = true;

			eventListener.onNetworkInitialized(getName());
		});
	}

	@Override
	public void setTesting(boolean isTesting) {
		AdmobNetwork.isTesting = isTesting;
	}

	@Override
	public void onAdAdded(IAd ad) {

	}
	//endregion
}
