/*
 * Initializes the Unity Ads SDK with a game id and a test flag and records success in
 * _hasInitialized before telling the listener. On failure it forwards the error as text and leaves
 * the flag false. onAdAdded registers each ad as a global SDK listener, which is why the ad
 * classes filter callbacks by placement id.
 */
package com.ixtatro.unityads;

import android.content.Context;

import com.ixtatro.IAd;
import com.ixtatro.IEventListener;
import com.ixtatro.INetwork;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsNetwork implements INetwork {
	
	private String _unityGameId;
	private Context _context;
	private boolean _hasInitialized = false;
	/**
	 * The field is static, so the flag from the most recently constructed network is the one init
	 * passes to the SDK.
	 */
	private static boolean _isTesting = false;
	private IEventListener _eventListener;

	public UnityAdsNetwork(String gameId, boolean isTesting)
	{
		_unityGameId = gameId;
		_isTesting = isTesting;
	}

	@Override
	public String getName() {
		return UnityAdsConstants.NETWORK_NAME;
	}

	@Override
	public boolean hasInitialized() {
		return _hasInitialized;
	}

	@Override
	public void setTesting(boolean isTesting) {
	}
	
	@Override
	public void init(Context context, final IEventListener eventListener) {
		// The trailing true turns on per-placement loading in the SDK, which the UnityAds.load
		// calls in the ad classes rely on.
		UnityAds.initialize(context, _unityGameId, _isTesting, true, new IUnityAdsInitializationListener() {
					@Override
					public void onInitializationComplete() {
						_hasInitialized = true;
						eventListener.onNetworkInitialized(getName());
					}

					@Override
					public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
						eventListener.onSdkErrorOccur(error.toString() + ": " + message);
					}
				});
	}

	@Override
	public void onAdAdded(IAd ad) {
		// The cast throws ClassCastException for any ad that does not also implement
		// IUnityAdsListener.
		UnityAds.addListener((IUnityAdsListener)ad);
	}
}
