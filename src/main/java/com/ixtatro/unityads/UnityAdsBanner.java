/*
 * Runs one Unity Ads banner placement inside a host container view. load() tears down any earlier
 * banner, adds a fresh 320x50 BannerView to the container while it is invisible, and starts the
 * SDK load. The BannerView callbacks then move _adState through Request, Loaded, Shown, Failure or
 * Close and forward each step to the IEventListener. A successful load reports the pixel size,
 * reveals the view and schedules a 60-second refresh on the main-thread handler. destory removes
 * the view and cancels that refresh, and both the failure and close paths call it.
 */
package com.ixtatro.unityads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.ixtatro.AdFormat;
import com.ixtatro.AdPriority;
import com.ixtatro.AdState;
import com.ixtatro.IAd;
import com.ixtatro.IEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class UnityAdsBanner implements IAd, IUnityAdsListener, BannerView.IListener{

	private static final String TAG = "IxtaTro";
	private Activity _activity;
	private String _adUnitId;
	private ViewGroup _container;
	private AdState _adState;
	private AdPriority _priority;
	private IEventListener _eventListener;
	private String _ixtaTroAdUnitId;

	public UnityAdsBanner(Activity activity, ViewGroup container, String adUnitId, AdPriority priority, IEventListener eventListener)
	{
		_activity = activity;
		_container = container;
		_adUnitId = adUnitId;
		// Both parts before the unit id come from constant getters, so they are safe to call
		// before any field is set; for unit "x" this gives "UnityAds-" plus the format's string
		// form plus "-x".
		_ixtaTroAdUnitId = getNetworkName() + "-" + getAdFormat().toString() + "-" + _adUnitId;
		_priority = priority;
		_adState = AdState.Nil;
		_eventListener = eventListener;
	}
	
	private void onBannerFailedToPlay()
	{
		setState(AdState.Failure);
		String errorMsg = getIxtaTroAdUnitId() + " - fail to play";
		Log.e(TAG, "onError: " + errorMsg);

		_eventListener.onBannerFailedToPlay(getIxtaTroAdUnitId(), errorMsg);

		// Failure is set before teardown, so the Shown-to-Close rewrite in destory leaves the
		// Failure state in place.
		destory();
	}
	
	private void onClose()
	{		
		setState(AdState.Close);
		
		Log.i(TAG, "onClose: " + getIxtaTroAdUnitId());

		_eventListener.onBannerClosed(getIxtaTroAdUnitId());

		// Close is already set, so teardown here only removes the view and drops any pending
		// refresh.
		destory();
	}
	
	private void onFailedToLoad(String err)
	{
		Log.i(TAG, "onFailedToLoad: " + getIxtaTroAdUnitId() + ". " + err);
		setState(AdState.Failure);
		_eventListener.onBannerFailedToLoad(getIxtaTroAdUnitId(), err);
		// The error text arrives already formatted by onBannerFailedToLoad as "[code] message".
		destory();			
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

		Display display = _activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;
		// Size is converted from dp to pixels and truncated by the cast; at density 2.0 the 320x50
		// banner reports 640x100, and at 1.5 it reports 480x75.
		int width = (int)(density * _adSize.getWidth());
		int height = (int)(density * _adSize.getHeight());

		_eventListener.onBannerLoaded(getIxtaTroAdUnitId(), width, height);
		// The view was added INVISIBLE in load, so it only appears after the listener has been
		// given its pixel size.
		_banner.setVisibility(View.VISIBLE);
	}
	
	private void onRequest()
	{
		Log.i(TAG, "onRequest: " + getIxtaTroAdUnitId());
		setState(AdState.Request);

		_eventListener.onBannerRequested(getIxtaTroAdUnitId());
	}
	
	private void onShown()
	{
		Log.i(TAG, "onShown: " + getIxtaTroAdUnitId());
		setState(AdState.Shown);

		_eventListener.onBannerShown(getIxtaTroAdUnitId());

		// Reload the banner after 60 seconds while it is still shown
		_refreshHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				refresh();
			}
		}, 60000);
	}
	
	private void refresh()
	{
		// If the banner was closed, failed or destroyed in the meantime, the state is no longer
		// Shown and the timer does nothing.
		if (getState() != AdState.Shown) return;
		setState(AdState.Close);
		// load() destroys the current view before building a new one, so the refresh replaces the
		// banner rather than stacking a second one.
		load();
	}

	@Override
	public void destory() {
		// A null banner means none was created or it was already torn down; repeated calls then
		// return here and do nothing.
		if (_banner == null) return;
		// A shown banner is closed and its pending refresh dropped, so nothing loads it again.
		if (getState() == AdState.Shown) setState(AdState.Close);
		// Passing null removes every pending runnable on this handler, which is how a scheduled
		// refresh is cancelled.
		_refreshHandler.removeCallbacksAndMessages(null);
		_container.removeView(_banner);
		_banner.destroy();
		_banner = null;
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
		return AdFormat.Banner;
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
	public void onUnityAdsReady(String placementId) {
		// UnityAds.addListener registers this object for every placement, so callbacks for other
		// placements are ignored here and in the methods below.
		if (!placementId.equals(getAdUnitId())) return;
		Log.d(TAG, "onUnityAdsReady: " + getIxtaTroAdUnitId());
	}

	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
		if (!message.equals(getAdUnitId())) return;
		onBannerFailedToPlay(); 
	}

	@Override
	public void onUnityAdsStart(String placementId) {
		if (!placementId.equals(getAdUnitId())) return;
	}

	@Override
	public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
		if (!placementId.equals(getAdUnitId())) return;
		Log.i(TAG, "onUnityAdsFinish: " + placementId + " - " + result);
		// COMPLETED and SKIPPED both close and tear the banner down, ERROR reports a play failure,
		// and any other result is only logged.
		if (result == UnityAds.FinishState.COMPLETED) {
			onClose();
		} else if (result == UnityAds.FinishState.SKIPPED) {
			onClose();
		} else if (result == UnityAds.FinishState.ERROR) {
			onBannerFailedToPlay();
		}
	}

	BannerView _banner;
	UnityBannerSize _adSize;
	/**
	 * Only destory clears this handler, and it clears it as part of every teardown.
	 */
	private final Handler _refreshHandler = new Handler(Looper.getMainLooper());

	@Override
	public void load() {
		// Clearing any earlier view first keeps at most one BannerView from this object in the
		// container.
		destory();
		onRequest();
		// The size is kept in a field because onLoaded reads it to compute the pixel dimensions.
		_adSize = new UnityBannerSize(320, 50);
		_banner = new BannerView(_activity, getAdUnitId(), _adSize);
		_banner.setListener(this);
		_container.addView(_banner);
		_banner.setVisibility(View.INVISIBLE);
		Log.i(TAG, "load: " + _adSize.toString());
		_banner.load();
	}

	@Override
	public void onBannerLoaded(BannerView bannerView) {
		// A loaded banner is on screen at once, so loaded, shown (which starts the refresh timer)
		// and impression are reported together, in that order.
		onLoaded();
		onShown();
		onImpression();
	}

	@Override
	public void onBannerClick(BannerView bannerView) {
		Log.i(TAG, "onBannerClick: " + getIxtaTroAdUnitId());
	}

	@Override
	public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
		onFailedToLoad("["+errorInfo.errorCode+"] " + errorInfo.errorMessage);
	}

	@Override
	public void onBannerLeftApplication(BannerView bannerView) {
		Log.i(TAG, "onBannerLeftApplication: " + getIxtaTroAdUnitId());
	}

	@Override
	public void show() {
		
	}
}
