/*
 * Wraps one banner placement of the Audience ads SDK behind IAd, keeping its lifecycle in an
 * AdState and reporting each change to the event listener. load tears down any earlier AdView,
 * builds a new one hidden inside the container, and starts the request with this object as the SDK
 * listener. The SDK then calls onAdLoaded to reveal the view and report its pixel size, onError to
 * back off and tear down, or onLoggingImpression to mark it Shown and start a timed invalidation
 * on the main thread. destory is the single teardown path and also cancels that pending timer.
 */
package com.ixtatro.audience;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.ixtatro.AdFormat;
import com.ixtatro.AdPriority;
import com.ixtatro.AdState;
import com.ixtatro.IAd;
import com.ixtatro.IEventListener;

public class AudienceBanner implements IAd, AdListener {
    private final static String TAG = "IxtaTro";

    /**
     * Absolute wall-clock time in ms, set by setTempInvalid after load errors; starts at 0.
     */
    private long _validTime = 0;
    private AdState _adState;
    private AdPriority _priority;
    private Activity _activity;
    private ViewGroup _container;
    private String _adUnitId;
    private String _ixtaTroAdUnitId;
    private IEventListener _eventListener;
    private AdSize _adSize;

    /**
     * Null when no banner is live; load creates it and destory clears it.
     */
    AdView _banner;
    /**
     * Bound to the main looper, so the refresh timer runs on the UI thread.
     */
    private final Handler _refreshHandler = new Handler(Looper.getMainLooper());

    public AudienceBanner(Activity activity, ViewGroup container, String adUnitId, AdPriority adPriority, IEventListener eventListener) {
        _activity = activity;
        _container = container;
        _adUnitId = adUnitId;
        // Network name, format and unit id joined by hyphens; every listener event carries this id
        // rather than the raw unit id.
        _ixtaTroAdUnitId = getNetworkName() + "-" + getAdFormat().toString() + "-" + _adUnitId;
        _priority = adPriority;
        _adState = AdState.Nil;
        _eventListener = eventListener;
    }

    private void onAdRequest() {
        Log.i(TAG, "onAdRequest: " + getIxtaTroAdUnitId());
        setState(AdState.Request);
        _eventListener.onBannerRequested(getIxtaTroAdUnitId());
    }

    private void onAdShown() {
        Log.i(TAG, "onAdShown: " + getIxtaTroAdUnitId());
        setState(AdState.Shown);
        _eventListener.onBannerShown(this.getIxtaTroAdUnitId());

        // Mark the shown banner invalid after a while so it gets reloaded
        _refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, (AudienceNetwork.isTesting? 10: 60) * 1000);
    }

    /**
     * Only a banner still in Shown is invalidated. destory, which each reload runs, drops the
     * pending timer; if the banner closed or failed meanwhile, the timer does nothing.
     */
    private void refresh() {
        if(this.getState()!=AdState.Shown){
            return;
        }

        onAdInvalid();
    }

    public void setTempInvalid(int second) {
        // For example, 30 seconds requested at time t gives t + 30000 ms.
        long validTime = System.currentTimeMillis() + second * 1000;
        this.setValidTime(validTime);
    }

    @Override
    public void destory() {
        if(_banner==null){
            return;
        }
        // A banner that failed has already reported its failure, so it gets no close event.
        if(getState()!=AdState.Failure){
            onAdClosed();
        }
        // Cancels a pending refresh so it can't invalidate the banner built by the next load.
        _refreshHandler.removeCallbacksAndMessages(null);
        _container.removeView(_banner);
        _banner.destroy();
        _banner = null;
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.Banner;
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
        // Discards any earlier banner so only one AdView sits in the container at a time.
        this.destory();

        onAdRequest();

        String adUnitId = (AudienceNetwork.isTesting? AudienceConstants.TEST_BANNER_ADUNITID_PREFIX: "") + this.getAdUnitId();

        _adSize = AdSize.BANNER_HEIGHT_50;
        _banner = new AdView(_activity, adUnitId, _adSize);
        _container.addView(_banner);
        // Stays hidden until onAdLoaded makes it visible.
        _banner.setVisibility(View.INVISIBLE);

        _banner.loadAd(_banner.buildLoadAdConfig().withAdListener(this).build());
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.i(TAG, "onAdClicked: " + getIxtaTroAdUnitId());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        setState(AdState.Loaded);
        Log.i(TAG, "onAdLoaded: " + getIxtaTroAdUnitId());


        Display display = _activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        // Converts the SDK size from dp to pixels; a height of 50 at density 2.0 gives 100.
        int width = (int) (_adSize.getWidth() * density);
        int height = (int) (_adSize.getHeight() * density);

        _eventListener.onBannerLoaded(getIxtaTroAdUnitId(), width, height);
        _banner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        setState(AdState.Failure);

        String msg = "[" + adError.getErrorCode() + "] " + adError.getErrorMessage();
        Log.e(TAG, "onError: " + msg);
        _eventListener.onBannerFailedToLoad(getIxtaTroAdUnitId(), msg);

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

        // Removes the failed view; the Failure state set above keeps destory from sending a close
        // event.
        destory();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // The impression callback is what marks the banner Shown and starts the refresh timer.
        onAdShown();
        Log.i(TAG, "onLoggingImpression: " + getIxtaTroAdUnitId());
        _eventListener.onAdImpression(getIxtaTroAdUnitId());
    }

    public void onAdClosed(){
        setState(AdState.Close);
        Log.i(TAG, "onAdClosed: " + getIxtaTroAdUnitId());
        _eventListener.onBannerClosed(getIxtaTroAdUnitId());
    }

    public void onAdInvalid(){
        setState(AdState.Nil);
        Log.i(TAG, "onAdInvalid: " + getIxtaTroAdUnitId());
        _eventListener.onBannerInvalid(getIxtaTroAdUnitId());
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
    }
}
