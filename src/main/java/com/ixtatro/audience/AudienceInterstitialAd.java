/*
 * Wraps one interstitial placement of the Audience ads SDK behind IAd, keeping an AdState and
 * forwarding lifecycle events to the listener. The SDK ad object is created once and reused across
 * load calls, and an error does not destroy it. load either replays the loaded event for a
 * still-valid ad or requests a new fill. show checks the ad object first and reports a play
 * failure instead of calling the SDK when a check fails. Dismissal sets Close, and destory
 * releases the SDK object.
 */
package com.ixtatro.audience;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ixtatro.AdFormat;
import com.ixtatro.AdPriority;
import com.ixtatro.AdState;
import com.ixtatro.IAd;
import com.ixtatro.IEventListener;

public class AudienceInterstitialAd implements IAd, InterstitialAdListener {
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
     * Created lazily by load and kept until destory; null before the first load.
     */
    InterstitialAd _ad;

    public AudienceInterstitialAd(Activity activity, String adUnitId, AdPriority adPriority, IEventListener eventListener) {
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
        _eventListener.onInterstitialAdRequested(getIxtaTroAdUnitId());
    }

    private void onAdShown() {
        Log.i(TAG, "onAdShown: " + getIxtaTroAdUnitId());
        setState(AdState.Shown);
        _eventListener.onInterstitialAdShown(this.getIxtaTroAdUnitId());
    }

    /**
     * Called only from show: it sets Failure and reports a play failure, not a load failure.
     */
    private void onAdStateInvalid(final String msg) {
        setState(AdState.Failure);
        Log.e(TAG, "onAdStateInvalid: " + msg);
        _eventListener.onInterstitialAdFailedToPlay(getIxtaTroAdUnitId(), msg);
    }

    public void setTempInvalid(int second) {
        // For example, 1800 seconds requested at time t gives t + 1800000 ms.
        long validTime = System.currentTimeMillis() + second * 1000;
        this.setValidTime(validTime);
    }

    @Override
    public void destory() {
        if (_ad == null) {
            return;
        }
        _ad.destroy();
        _ad = null;
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.InterstitialAd;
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
        // An ad that is already loaded and still valid is not requested again. The loaded callback
        // is replayed so the listener hears onInterstitialAdLoaded again.
        if (_ad != null && _ad.isAdLoaded() && !_ad.isAdInvalidated()) {
            onAdLoaded(_ad);
            return;
        }

        // The object is built only once; in test mode the test prefix is put before the unit id.
        if (_ad == null) {
            String adUnitId = (AudienceNetwork.isTesting? AudienceConstants.TEST_INTERSTITIALAD_ADUNITID_PREFIX: "") + this.getAdUnitId();
            _ad = new InterstitialAd(_activity, adUnitId);
        }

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
        _eventListener.onInterstitialAdLoaded(getIxtaTroAdUnitId());
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The ad object survives the error, so the next load reuses it rather than building a new
        // one.
        setState(AdState.Failure);

        String msg = "[" + adError.getErrorCode() + "] " + adError.getErrorMessage();
        Log.e(TAG, "onError: " + msg);
        _eventListener.onInterstitialAdFailedToLoad(getIxtaTroAdUnitId(), msg);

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
    public void onInterstitialDismissed(Ad ad) {
        setState(AdState.Close);
        Log.i(TAG, "onInterstitialDismissed: " + getIxtaTroAdUnitId());
        _eventListener.onInterstitialAdClosed(getIxtaTroAdUnitId());
    }

    @Override
    public void onInterstitialDisplayed(Ad ad){
        // Only logs; show already set Shown and sent the shown event.
        Log.i(TAG, "onInterstitialDisplayed: " + getIxtaTroAdUnitId());
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.i(TAG, "onLoggingImpression: " + getIxtaTroAdUnitId());
        _eventListener.onAdImpression(getIxtaTroAdUnitId());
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
