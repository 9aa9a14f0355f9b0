/*
 * Wraps an anchored adaptive AdMob banner as an IAd, building the AdView on demand inside a
 * caller-supplied container and mapping its AdListener callbacks onto AdState values and
 * IEventListener banner events. load() first tears down any earlier view, then creates, sizes and
 * attaches a hidden AdView with this object as its listener. When the ad arrives, onAdLoaded
 * reports the pixel size, makes the view visible and moves on to Shown; closing or a load failure
 * reports the event and removes the view again. All state lives in this instance, so each banner
 * slot needs its own object.
 */
package com.ixtatro.admob;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ixtatro.AdFormat;
import com.ixtatro.AdPriority;
import com.ixtatro.AdState;
import com.ixtatro.Config;
import com.ixtatro.IAd;
import com.ixtatro.IEventListener;

public class AdmobBanner extends AdListener implements IAd {
	private static final String TAG = "IxtaTro";

	private long _validTime = 0;

	private Activity _activity;
	private ViewGroup _container;
	/**
	 * Null whenever no view is attached: before the first load, and after destory() runs on close
	 * or load failure.
	 */
	AdView _banner;
	private AdState _adState;
	private String _adUnitId, _ixtaTroAdUnitId;
	private AdPriority _priority;
	private IEventListener _eventListener;

	public AdmobBanner(Activity activity, ViewGroup container, String adUnitId, AdPriority priority, IEventListener eventListener) {

		_activity = activity;

		_container = container;

		_adUnitId = adUnitId;

		// Joins network name, format text and unit id with dashes, so unit "u1" gives "Admob-" +
		// format text + "-u1"; this combined id tags every log line and listener event.
		_ixtaTroAdUnitId = getNetworkName() + "-" + getAdFormat().toString() + "-" + _adUnitId;

		_priority = priority;

		_adState = AdState.Nil;

		_eventListener = eventListener;

	}

	//region IAd 实现
	//region 必须实现

	@Override
	public String getNetworkName() { return AdmobConstants.NETWORK_NAME; }

	@Override
	public AdPriority getPriority() { return _priority; }

	@Override
	public String getAdUnitId() { return _adUnitId; }

	@Override
	public AdFormat getAdFormat() { return AdFormat.Banner; }

	@Override
	public AdState getState() {
		return _adState;
	}

	@Override
	public void setState(AdState adStateNew) {
		_adState = adStateNew;
	}

	@Override
	public String getIxtaTroAdUnitId() {
		return _ixtaTroAdUnitId;
	}

	@Override
	public long getValidTime() {
		return _validTime;
	}

	@Override
	public void setValidTime(long validTime) {
		_validTime = validTime;
	}

	@Override
	public void load() {
		// Skips the call while a request is still in flight, so a repeated load() does not throw
		// away a view that is about to receive its ad.
		if (_banner != null && _banner.isLoading())
			return;

		// Removes and destroys any previous view first, so at most one AdView from this object
		// sits in the container.
		destory();

		onAdRequest();

		String adUnitId;
		// When the testing flag is set, the test id replaces the configured unit id in the
		// request, but events still carry the id built from the configured unit.
		if (AdmobNetwork.isTesting)
			adUnitId = AdmobConstants.TEST_BANNER_ADUNITID;
		else
			adUnitId = getAdUnitId();

		_banner = new AdView(_activity);
		_banner.setAdUnitId(adUnitId);

		// The view joins the container before it has an ad and stays hidden until onAdLoaded, so
		// the layout keeps no visible empty banner.
		_container.addView(_banner);

		_banner.setVisibility(View.INVISIBLE);

		AdRequest adRequest = new AdRequest.Builder().build();

		AdSize adSize = getAdSize();
		Log.i(TAG, "load: " + adSize.toString());
		_banner.setAdSize(adSize);

		// Registers this object, so the overridden AdListener methods below receive this view's
		// callbacks.
		_banner.setAdListener(this);

		_banner.loadAd(adRequest);
	}

	@Override
	public void show() {
		// The banner is made visible in onAdLoaded.
	}

	@Override
	public boolean hasLoaded() {
		return getState() == AdState.Loaded;
	}

	@Override
	public void destory() {

		// Safe to call repeatedly; with no view it does nothing.
		if (_banner == null)
			return;

		_container.removeView(_banner);

		// Detaches from the container before destroying, so the hierarchy never holds a destroyed
		// view; clearing the field afterwards lets load() and the isLoading check see that no view
		// exists.
		_banner.destroy();

		_banner = null;
	}

	//endregion
	//endregion

	//region private 方法

	private AdSize getAdSize() {

		// Width is worked out in dp from the default display: 1080 px at density 2.75 is about
		// 392.7 dp, and with a width ratio of 0.5 the cast gives 196.
		Display display = _activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		float adWidthPixels = outMetrics.widthPixels;

		int adWidth = (int) (adWidthPixels / density * Config.bannerScreenWidthRatio);

		// The SDK picks the banner height for that width in the current orientation.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(_activity, adWidth);
	}

	private void onAdRequest() {
		Log.i(TAG, "onAdRequest: " + getIxtaTroAdUnitId());

		setState(AdState.Request);

		_eventListener.onBannerRequested(getIxtaTroAdUnitId());
	}

	private void onAdShown() {
		Log.i(TAG, "onAdShown: " + getIxtaTroAdUnitId());

		setState(AdState.Shown);

		_eventListener.onBannerShown(getIxtaTroAdUnitId());
	}

	//endregion

	//region AdListener 实现

    /** Called when an ad is clicked. */
    @Override
    public void onAdClicked() {
		Log.i(TAG, "onAdClicked: " + getIxtaTroAdUnitId());
    }

    /** Called when the user has finished interacting with opened ad content. */
    @Override
    public void onAdClosed() {

		// Reports Close, then removes the view, so a later load() starts from scratch.
		setState(AdState.Close);

		Log.i(TAG, "onAdClosed: " + getIxtaTroAdUnitId());

		_eventListener.onBannerClosed(getIxtaTroAdUnitId());
		destory();
    }

    /** Called when the user has opened the ad. */
    @Override
    public void onAdOpened() {
		Log.i(TAG, "onAdOpened: " + getIxtaTroAdUnitId());
	}

	@Override
	public void onAdFailedToLoad(LoadAdError loadAdError) {
		Log.i(TAG, "onAdFailedToLoad: " + getIxtaTroAdUnitId() + " - [" + loadAdError.getCode() + "] " + loadAdError.getMessage());

		// After failure the view is removed; the state stays Failure until the next load() sets
		// Request.
		setState(AdState.Failure);

		_eventListener.onBannerFailedToLoad(getIxtaTroAdUnitId(), loadAdError.getMessage());
		destory();
	}

	@Override
	public void onAdImpression() {
		Log.i(TAG, "onAdImpression: " + getIxtaTroAdUnitId());
		_eventListener.onAdImpression(getIxtaTroAdUnitId());
	}

	@Override
	public void onAdLoaded() {
		Log.i(TAG, "onAdLoaded: " + getIxtaTroAdUnitId());

		setState(AdState.Loaded);

		// Reads the size the SDK settled on and converts it to pixels for this activity, so
		// listeners get real on-screen dimensions.
		AdSize adSize = _banner.getAdSize();

		int widthPixels = adSize.getWidthInPixels(_activity);
		int heightPixels = adSize.getHeightInPixels(_activity);
		_eventListener.onBannerLoaded(getIxtaTroAdUnitId(), widthPixels, heightPixels);

		_banner.setVisibility(View.VISIBLE);

		// State passes through Loaded and straight on to Shown, so hasLoaded() is false once this
		// returns.
		onAdShown();
	}

	//endregion
}
