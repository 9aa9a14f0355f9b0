/*
 * Adapts an AdMob rewarded ad to IAd, following the same flow as the interstitial: an asynchronous
 * load keeps the RewardedAd, full-screen callbacks drive AdState and rewarded events, and show()
 * consumes the held ad. It adds a reward listener passed at show time, which forwards the reward
 * type and amount to IEventListener. A load() while an unshown ad is held only re-reports Loaded.
 */
package com.ixtatro.admob;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ixtatro.AdFormat;
import com.ixtatro.AdPriority;
import com.ixtatro.AdState;
import com.ixtatro.IAd;
import com.ixtatro.IEventListener;

public class AdmobRewardedAd implements IAd {
	private static final String TAG = "IxtaTro";

	private long _validTime = 0;

	private Activity _activity;
	/**
	 * Non-null only between a successful load and the next show(); later load() calls check it to
	 * skip the network.
	 */
	RewardedAd _ad;
	private AdState _adState;
	private String _adUnitId, _ixtaTroAdUnitId;
	private AdPriority _priority;
	private IEventListener _eventListener;

	public AdmobRewardedAd(Activity activity, String adUnitId, AdPriority priority, IEventListener eventListener) {

		_activity = activity;

		_adUnitId = adUnitId;

		// Built once in the constructor, so the id stays fixed for this object's lifetime even in
		// testing mode.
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
	public AdPriority getPriority() {
		return _priority;
	}

	@Override
	public String getAdUnitId() {
		return _adUnitId;
	}

	@Override
	public AdFormat getAdFormat() { return AdFormat.RewardedAd; }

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

		// Reuses the held ad: listeners get another loaded event without a new request.
		if (_ad != null) {
			onLoaded();
			return;
		}

		String adUnitId;
		if (AdmobNetwork.isTesting)
			adUnitId = AdmobConstants.TEST_REWARDEDAD_ADUNITID;
		else
			adUnitId = getAdUnitId();

		// Request is set before the asynchronous call, so state reads Request until a load
		// callback replaces it.
		onRequest();

		AdRequest adRequest = new AdRequest.Builder().build();

		RewardedAd.load(_activity, adUnitId, adRequest, new RewardedAdLoadCallback() {
			@Override
			public void onAdLoaded(@NonNull RewardedAd ad) {
				_ad = ad;
				// Callbacks go on before onLoaded(), so a show() made from the loaded event is
				// fully tracked.
				_ad.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						onClosed();
					}

					@Override
					public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
						onFailedToPlay(adError);
					}

					@Override
					public void onAdImpression() {
						onImpression();
					}

					@Override
					public void onAdShowedFullScreenContent() {
						onShown();
					}
				});

				onLoaded();
			}

			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
				onFailedToLoad(loadAdError);
			}
		});
	}

	@Override
	public void show() {

		// A show() with no held ad is turned into a failed-to-play event rather than an exception.
		if (_ad == null) {
			onAdStateInvalid("show error: " + getIxtaTroAdUnitId() + " adview is null.");
			return;
		}

		// The reward listener is passed to this call, so only this showing can report a reward,
		// through onEarnReward.
		_ad.show(_activity, new OnUserEarnedRewardListener() {
			@Override
			public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
				// The type and amount come straight from the SDK's RewardItem; state is not
				// changed by a reward.
				onEarnReward(rewardItem.getType(), rewardItem.getAmount());
			}
		});

		// Dropped right after handing it to the SDK, so a second show() without a new load()
		// reports the failure path; state stays Loaded until onShown or onFailedToPlay runs.
		_ad = null;
	}

	@Override
	public boolean hasLoaded() {
		return getState() == AdState.Loaded;
	}

	/**
	 * Empty because the only resource is the held reference, which show() clears.
	 */
	@Override
	public void destory() {

	}

	//endregion
	//endregion

	//region private 方法

	private void onRequest() {
		Log.i(TAG, "onRequest: " + getIxtaTroAdUnitId());

		setState(AdState.Request);

		_eventListener.onRewardedAdRequested(getIxtaTroAdUnitId());
	}

	private void onFailedToPlay(AdError adError) {
		Log.i(TAG, "onFailedToPlay: " + getIxtaTroAdUnitId() + " - [" + adError.getCode() + "] " + adError.getMessage());

		// A show error uses the same event as showing with nothing loaded, which lets listeners
		// treat both the same.
		setState(AdState.Failure);

		_eventListener.onRewardedAdFailedToPlay(getIxtaTroAdUnitId(), adError.getMessage());
	}

	private void onEarnReward(String rewardType, int rewardAmount) {
		Log.i(TAG, "onEarnReward: " + getIxtaTroAdUnitId() + " " + rewardType + " " + rewardAmount);

		_eventListener.onRewardedAdEarnedReward(getIxtaTroAdUnitId(), rewardType, rewardAmount);
	}

	private void onAdStateInvalid(String message) {
		Log.e(TAG, "onAdStateInvalid: " + message);

		// Sets Failure even if an earlier ad is still mid-show, since it only records this failed
		// call.
		setState(AdState.Failure);

		_eventListener.onRewardedAdFailedToPlay(getIxtaTroAdUnitId(), message);
	}

	//endregion

	//region RewardedAdLoadCallback 实现

	/** Called when the ad failed to load. */
	public void onFailedToLoad(LoadAdError loadAdError) {
		Log.i(TAG, "onAdFailedToLoad: " + getIxtaTroAdUnitId() + " - [" + loadAdError.getCode() + "] " + loadAdError.getMessage());

		// The field stays null, so the next load() goes back to the network.
		setState(AdState.Failure);

		_eventListener.onRewardedAdFailedToLoad(getIxtaTroAdUnitId(), loadAdError.getMessage());
	}

	/** Called when a rewarded ad loaded successfully loaded. */
	public void onLoaded() {
		Log.i(TAG, "onAdLoaded: " + getIxtaTroAdUnitId());

		setState(AdState.Loaded);

		_eventListener.onRewardedAdLoaded(getIxtaTroAdUnitId());
	}

	//endregion

	//region FullScreenContentCallback 实现

	/** Called when the ad dismissed full screen content.. */
	public void onClosed() {

		// Closing only reports; a new load() is needed before the next show().
		setState(AdState.Close);

		Log.i(TAG, "onAdClosed: " + getIxtaTroAdUnitId());

		_eventListener.onRewardedAdClosed(getIxtaTroAdUnitId());
	}

	/** Called when the ad impression occurs. */
	public void onImpression() {
		Log.i(TAG, "onAdImpression: " + getIxtaTroAdUnitId());

		_eventListener.onAdImpression(getIxtaTroAdUnitId());
	}

	/** Called when the ad shown successfully. */
	public void onShown() {
		Log.i(TAG, "onShown: " + getIxtaTroAdUnitId());

		// Shown replaces Loaded, so hasLoaded() turns false once the SDK confirms display.
		setState(AdState.Shown);

		_eventListener.onRewardedAdShown(getIxtaTroAdUnitId());
	}

	//endregion
}
