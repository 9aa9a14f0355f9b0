/*
 * Wraps one rewarded-video placement of the Audience ads SDK behind IAd, with the same state and
 * event flow as the interstitial wrapper. load replays the loaded event if the current ad is
 * loaded, and otherwise destroys it and builds a new SDK object for each request. show checks the
 * ad before display, each completed video grants a fixed reward through the listener, and closing
 * sets Close.
 */
package com.ixtatro.audience;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.ixtatro.AdFormat;
import com.ixtatro.AdPriority;
import com.ixtatro.AdState;
import com.ixtatro.IAd;
import com.ixtatro.IEventListener;

public class AudienceRewardedAd implements IAd, RewardedVideoAdListener {
    private final static String TAG = "IxtaTro";

    /**
     * Absolute wall-clock time in ms, set by setTempInvalid after load errors; starts at 0.
     */
    private long _validTime = 0;
    private AdState _adState;
    private AdPriority _priority;
    private Activity _activity;
    private String _adUnitId;
    private String _ixtaTroAdUnitId;
    private IEventListener _eventListener;
    /**
     * Replaced on each new request; null before the first load and after destory.
     */
    RewardedVideoAd _ad;

    public AudienceRewardedAd(Activity activity, String adUnitId, AdPriority adPriority, IEventListener eventListener) {
        _activity = activity;
        _adUnitId = adUnitId;
        // Network name, format and unit id joined by hyphens; listener events carry this id.
        _ixtaTroAdUnitId = getNetworkName() + "-" + getAdFormat().toString() + "-" + _adUnitId;
        _priority = adPriority;
        _adState = AdState.Nil;
        _eventListener = eventListener;
    }

    private void onAdRequest() {
        Log.i(TAG, "onAdRequest: " + getIxtaTroAdUnitId());
        setState(AdState.Request);
        _eventListener.onRewardedAdRequested(getIxtaTroAdUnitId());
    }

    private void onAdShown() {
        Log.i(TAG, "onAdShown: " + getIxtaTroAdUnitId());
        setState(AdState.Shown);
        _eventListener.onRewardedAdShown(this.getIxtaTroAdUnitId());
    }

    /**
     * Called only from show: it sets Failure and reports a play failure, not a load failure.
     */
    private void onAdStateInvalid(String msg) {
        setState(AdState.Failure);
        Log.e(TAG, "onAdStateInvalid: " + msg);
        _eventListener.onRewardedAdFailedToPlay(getIxtaTroAdUnitId(), msg);
    }

    public void setTempInvalid(int second) {
        // For example, 30 seconds requested at time t gives t + 30000 ms.
        long validTime = System.currentTimeMillis() + second * 1000;
        this.setValidTime(validTime);
    }

    @Override
    public void destory() {
        if(_ad==null){
            return;
        }
        _ad.destroy();
        _ad = null;
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.RewardedAd;
    }

    @Override
    public String getAdUnitId() {
        return _adUnitId;
    }

    @Override
    public String getNetworkName() {
        return AudienceConstants.NETWORK_NAME;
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
    public String getIxtaTroAdUnitId() {
        return _ixtaTroAdUnitId;
    }

    @Override
    public long getValidTime() {
        return _validTime;
    }

    @Override
    public boolean hasLoaded() {
        return getState() == AdState.Loaded;
    }

    @Override
    public void load() {
        // Only isAdLoaded is checked here, so a loaded but invalidated ad is replayed as loaded
        // and is caught later by show.
        if(_ad!=null && _ad.isAdLoaded()){
            onAdLoaded(_ad);
            return;
        }

        // Any earlier ad, failed or stale, is released so each request runs on a new SDK object.
        this.destory();

        String adUnitId = (AudienceNetwork.isTesting? AudienceConstants.TEST_REWARDEDAD_ADUNITID_PREFIX: "") + this.getAdUnitId();

        _ad = new RewardedVideoAd(_activity, adUnitId);

        // State moves to Request before loadAd, so any callback from this load overwrites it
        // rather than being overwritten.
        onAdRequest();

        _ad.loadAd(_ad.buildLoadAdConfig().withAdListener(this).build());
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.i(TAG, "onAdClicked: " + getIxtaTroAdUnitId());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        setState(AdState.Loaded);
        Log.i(TAG, "onAdLoaded: " + getIxtaTroAdUnitId());
        _eventListener.onRewardedAdLoaded(getIxtaTroAdUnitId());
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        setState(AdState.Failure);

        String msg = "[" + adError.getErrorCode() + "] " + adError.getErrorMessage();
        Log.e(TAG, "onError: " + getIxtaTroAdUnitId() + " - " + msg);
        _eventListener.onRewardedAdFailedToLoad(getIxtaTroAdUnitId(), msg);

        // Back off before the next request depending on the error
        switch (adError.getErrorCode()) {
            case AdError.NO_FILL_ERROR_CODE:
            case AdError.SERVER_ERROR_CODE:
            case AdError.INTERNAL_ERROR_CODE:
                setTempInvalid(30);
                break;
            case AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE:
                setTempInvalid(1800);
                break;
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.i(TAG, "onLoggingImpression: " + getIxtaTroAdUnitId());
        _eventListener.onAdImpression(getIxtaTroAdUnitId());
    }

    @Override
    public void onRewardedVideoClosed() {
        setState(AdState.Close);
        Log.i(TAG, "onRewardedVideoClosed: " + getIxtaTroAdUnitId());
        _eventListener.onRewardedAdClosed(getIxtaTroAdUnitId());
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.i(TAG, "onRewardedVideoCompleted: " + getAdUnitId());
        // Each completed video grants one reward with a fixed label and amount 1, keyed by the
        // composite id, while the log line above shows the raw unit id.
        _eventListener.onRewardedAdEarnedReward(getIxtaTroAdUnitId(), "fbclitrigger", 1);
    }

    @Override
    public void setState(AdState adState) {
        _adState = adState;
    }

    @Override
    public void setValidTime(long ms) {
        _validTime = ms;
    }

    @Override
    public void show() {
        // Checks run in order (missing object, not loaded, invalidated), and the first to fail
        // ends show with its message and the current state.
        if (_ad == null) {
            onAdStateInvalid("show error: " + getIxtaTroAdUnitId() + " adview is null. State is " + getState());
            return;
        }

        if (!_ad.isAdLoaded()) {
            onAdStateInvalid("show error: " + getIxtaTroAdUnitId() + " is not loaded. State is " + getState());
            return;
        }

        if (_ad.isAdInvalidated()) {
            onAdStateInvalid("show error: " + getIxtaTroAdUnitId() + " is invalidated. State is " + getState());
            return;
        }

        // State and the shown event are set before the SDK is asked to display the ad.
        onAdShown();
        _ad.show();
    }
}
