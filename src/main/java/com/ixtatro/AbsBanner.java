/*
 * Base class for banner ads that holds the shared IAd state in protected fields for subclasses to
 * fill in. The format is always reported as Banner, and hasLoaded is derived from the current
 * state rather than stored separately.
 */
package com.ixtatro;

public abstract class AbsBanner implements IAd {
    protected AdState _adState;
    protected String _adUnitId;
    protected IEventListener _eventListener;
    protected AdPriority _priority;
    protected String _ixtaTroAdUnitId;
    /**
     * Starts at 0 and changes only through setValidTime. The other fields stay null until a
     * subclass assigns them.
     */
    protected long _validTime = 0;

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.Banner;
    }

    @Override
    public String getAdUnitId() {
        return _adUnitId;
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
        // True only in the Loaded state. A null state or any other state gives false.
        return getState() == AdState.Loaded;
    }

    @Override
    public void setState(AdState state) {
        _adState = state;
    }

    @Override
    public void setValidTime(long validTime) {
        _validTime = validTime;
    }
}
