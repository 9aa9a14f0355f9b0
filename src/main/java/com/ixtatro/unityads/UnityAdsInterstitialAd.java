/*
 * Drives one Unity Ads interstitial placement through the SDK's static API. load() reports Loaded
 * at once if the placement is already ready; otherwise it marks Request and starts UnityAds.load
 * with itself as the load listener. Readiness then arrives through onUnityAdsReady, or through the
 * failed-load callback, which rechecks the placement state. show() fails at once when the
 * placement is not ready; otherwise it marks Shown and plays the ad. The global start, finish and
 * error callbacks then report impression, close or play failure.
 */
package com.ixtatro.unityads;

import android.app.Activity;
import android.util.Log;

import com.ixtatro.AdFormat;
import com.ixtatro.AdPriority;
import com.ixtatro.AdState;
import com.ixtatro.IAd;
import com.ixtatro.IEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsInterstitialAd implements IAd, IUnityAdsListener, IUnityAdsLoadListener {

	private static final String TAG = "IxtaTro";
	private Activity _activity;
	private String _adUnitId;
	private AdState _adState;
	private AdPriority _priority;
	private IEventListener _eventListener;
	private String _ixtaTroAdUnitId;

	public UnityAdsInterstitialAd(Activity activity, String adUnitId, AdPriority priority, IEventListener eventListener)
	{
		_activity = activity;
		_adUnitId = adUnitId;
		// For unit "x" this is "UnityAds-" plus the InterstitialAd format's string form plus "-x".
		_ixtaTroAdUnitId = getNetworkName() + "-" + getAdFormat().toString() + "-" + _adUnitId;
		_priority = priority;
		_adState = AdState.Nil;
		_eventListener = eventListener;
	}
	
	private void onClose()
	{		
		setState(AdState.Close);
		
		Log.i(TAG, "onClose: " + getIxtaTroAdUnitId());

		_eventListener.onInterstitialAdClosed(getIxtaTroAdUnitId());
	}
	
	private void onFailedToLoad(String err)
	{
		Log.i(TAG, "onFailedToLoad: " + getIxtaTroAdUnitId() + ". " + err);
		setState(AdState.Failure);

		_eventListener.onInterstitialAdFailedToLoad(getIxtaTroAdUnitId(), err);
	}
	
	private void onFailedToPlay()
	{
		setState(AdState.Failure);
		String errorMsg = getIxtaTroAdUnitId() + " - fail to play";
		Log.e(TAG, "onError: " + getIxtaTroAdUnitId() + " - " + errorMsg);

		_eventListener.onInterstitialAdFailedToPlay(getIxtaTroAdUnitId(), errorMsg);
	}
	
	private void onImpression()
	{
		Log.i(TAG, "onImpression: " + getIxtaTroAdUnitId());

		_eventListener.onAdImpression(getIxtaTroAdUnitId());
	}
	
	private void onLoaded()
	{
		Log.i(TAG, "onLoaded: " + getIxtaTroAdUnitId());
		setState(AdState.Loaded);

		_eventListener.onInterstitialAdLoaded(getIxtaTroAdUnitId());
	}
	
	private void onRequest()
	{
		Log.i(TAG, "onRequest: " + getIxtaTroAdUnitId());
		setState(AdState.Request);

		_eventListener.onInterstitialAdRequested(getIxtaTroAdUnitId());
	}
	
	private void onShown()
	{
		Log.i(TAG, "onShown: " + getIxtaTroAdUnitId());
		setState(AdState.Shown);
		_eventListener.onInterstitialAdShown(getIxtaTroAdUnitId());
	}

	@Override
	public void destory() {
		// Only unregisters the global listener that UnityAdsNetwork.onAdAdded added; _adState is
		// left as it is.
		UnityAds.removeListener(this);
	}

	@Override
	public String getAdUnitId() {
		return _adUnitId;
	}

	@Override
	public String getNetworkName() {
		return UnityAdsConstants.NETWORK_NAME;
	}

	@Override
	public AdFormat getAdFormat() {
		return AdFormat.InterstitialAd;
	}

	@Override
	public AdPriority getPriority() {
		return _priority;
	}

	@Override
	public AdState getState() {
		return _adState;
	}

	@Override
	public void setState(AdState state) {
		_adState = state;
	}
	
	private long _validTime = 0;

	@Override
	public boolean hasLoaded() {
		return getState() == AdState.Loaded;
	}
	
	@Override
	public long getValidTime()
	{
		return _validTime;
	}
	
	@Override
	public void setValidTime(long validTime)
	{
		_validTime = validTime;
	}

	@Override
	public String getIxtaTroAdUnitId() {
		return _ixtaTroAdUnitId;
	}

	@Override
	public void load() {
		// When the SDK already has the placement ready, no Request event is sent and no new load
		// is started.
		if (UnityAds.isReady(getAdUnitId())) {
			onLoaded();
			return;
		}

		onRequest();
		UnityAds.load(getAdUnitId(), this);
	}

	@Override
	public void show() {
		if (!UnityAds.isReady(getAdUnitId())) {
			Log.e(TAG, "show error: " + getIxtaTroAdUnitId() + " is not ready." );
			onFailedToPlay();
			return;
		}

		// Shown is set before playback starts so that onUnityAdsError, which only acts in the
		// Shown state, can attribute errors raised during playback to this ad.
		onShown();
		UnityAds.show(_activity, getAdUnitId());
	}

	/* UnityAds Listener Callback */

	@Override
	public void onUnityAdsAdLoaded(String placementId) {
		if (!placementId.equals(getAdUnitId())) return;
		Log.i(TAG, "onUnityAdsAdLoaded: " + placementId);
	}

	@Override
	public void onUnityAdsFailedToLoad(String placementId) {
		if (!placementId.equals(getAdUnitId())) return;
		// A failure callback can arrive while the placement is already READY; that case is
		// reported as a load, not a failure.
		UnityAds.PlacementState state = UnityAds.getPlacementState(getAdUnitId());
		if (state == UnityAds.PlacementState.READY) {
			onLoaded();
			return;
		}
		// The placement state is embedded in the text, e.g. "UnityAds-InterstitialAd-x - [NO_FILL]
		// fail to load." when the state is NO_FILL.
		onFailedToLoad(getIxtaTroAdUnitId() + " - [" + state + "] fail to load.");
	}

	@Override
	public void onUnityAdsReady(String placementId) {
		if (!placementId.equals(getAdUnitId())) return;
		// Each ready notice for this placement sets Loaded and notifies the listener again, so one
		// load can produce more than one loaded event.
		onLoaded();
	}

	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
		// The message is text and names no placement, so the error is taken as this ad's only
		// while it is being shown.
		if (getState() != AdState.Shown) return;
		onFailedToPlay(); 
	}

	@Override
	public void onUnityAdsStart(String placementId) {
		if (!placementId.equals(getAdUnitId())) return;
		onImpression();
	}

	@Override
	public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
		if (!placementId.equals(getAdUnitId())) return;
		Log.i(TAG, "onUnityAdsFinish: " + placementId + " - " + result);
		// COMPLETED and SKIPPED both count as a close, ERROR as a play failure, and other results
		// are only logged.
		if (result == UnityAds.FinishState.COMPLETED) {
			onClose();
		} else if (result == UnityAds.FinishState.SKIPPED) {
			onClose();
		} else if (result == UnityAds.FinishState.ERROR) {
			onFailedToPlay();
		}
	}
}
