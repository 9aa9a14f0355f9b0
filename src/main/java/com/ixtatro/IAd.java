package com.ixtatro;

/**
 * One ad of one network and format, as a waterfall holds it. Events are reported to the listener
 * under getIxtaTroAdUnitId().
 */
public interface IAd {
    String getNetworkName();

    AdPriority getPriority();

    String getAdUnitId();

    AdFormat getAdFormat();

    AdState getState();

    void setState(AdState state);

    String getIxtaTroAdUnitId();

    /**
     * Epoch milliseconds before which the ad is neither loaded nor shown.
     */
    long getValidTime();

    void setValidTime(long validTime);

    void load();

    void show();

    boolean hasLoaded();

    void destory();
}
