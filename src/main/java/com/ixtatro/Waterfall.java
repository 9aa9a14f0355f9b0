/*
 * Holds one group of ads of a single format, kept sorted by priority level and then index, and
 * works out the group's overall state from them. Callers add or remove ads, pick the next ones to
 * request with getIdleLevelAds, pick one to show with getLoadedAd, and call updateState after ad
 * states change so that getState and getCurrStateDuration reflect them. An ad whose valid time is
 * still ahead is ignored by every state and selection query except getShownAd.
 */
package com.ixtatro;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Waterfall {
    public boolean enable;
    private static final String TAG = "IxtaTro";
    /**
     * Orders by level number, then by index number, both ascending. For example, level 1 index 2
     * comes before level 2 index 0.
     */
    private static Comparator<IAd> _adComparator = new Comparator<IAd>() {
        @Override
        public int compare(IAd o1, IAd o2) {
            int result = o1.getPriority().getLevel().getNum() - o2.getPriority().getLevel().getNum();
            return result != 0 ? result
                    : o1.getPriority().getIndex().getNum() - o2.getPriority().getIndex().getNum();
        }
    };
    private boolean _autoLoad;
    private List<IAd> _ads;
    private String _name;
    private AdState _state;
    private long _lastStateChangedTime;

    public Waterfall(String name, boolean autoLoad) {
        enable = false;
        // Starts at Nil, but a first updateState call with no eligible ads gives Failure instead.
        _state = AdState.Nil;
        _lastStateChangedTime = 0;
        _name = name;
        _autoLoad = autoLoad;
        _ads = new ArrayList<>();
    }

    /**
     * The format is read from the first stored ad on each pass, so in an empty waterfall the first
     * ad sets it and later ones must match. Mismatches are only logged. Sorting after every call
     * keeps the priority order the other methods rely on.
     */
    public void addAds(IAd... ads) {
        for (IAd ad : ads) {
            AdFormat fmt = getFormat();
            if (fmt == null || fmt == ad.getAdFormat()) {
                _ads.add(ad);
            } else {
                Log.e(TAG, "addAds: Ad Format not match - " + getName() + ", " + fmt + ", " + ad.getAdFormat());
            }
        }
        Collections.sort(_ads, _adComparator);
    }

    public boolean autoLoad() {
        return _autoLoad;
    }

    public IAd getAd(String unit) {
        for (IAd ad : _ads) {
            if (ad.getIxtaTroAdUnitId().equals(unit)) {
                return ad;
            }
        }
        return null;
    }

    /**
     * Whole seconds since the last updateState call, truncated. Before any call the baseline is 0,
     * so the result counts from the epoch.
     */
    public int getCurrStateDuration() {
        return (int) ((System.currentTimeMillis() - _lastStateChangedTime) / 1000);
    }

    public AdFormat getFormat() {
        return _ads.size() > 0 ? _ads.get(0).getAdFormat() : null;
    }

    /**
     * Walks the sorted list. The first idle ad fixes the level, then later idle ads of that level
     * are added, stopping at the first ad of another level. Ads that are not idle, before or
     * inside that level, are skipped. For example, level 1 Loaded, level 1 Nil, level 2 Nil gives
     * only the level 1 Nil ad.
     */
    public List<IAd> getIdleLevelAds() {
        long now = System.currentTimeMillis();
        List<IAd> list = new ArrayList<>();
        for (int i = 0; i < _ads.size(); i++) {
            IAd ad = _ads.get(i);
            if (list.size() > 0 && list.get(0).getPriority().getLevel().getNum() != ad.getPriority().getLevel().getNum()) {
                break;
            }
            if (now >= ad.getValidTime()) {
                AdState adState = ad.getState();
                if (adState != AdState.Failure && adState != AdState.Request && adState != AdState.Loaded) {
                    list.add(ad);
                }
            }
        }
        return list;
    }

    /**
     * Returns the highest-priority Loaded ad whose valid time has passed, or null.
     */
    public IAd getLoadedAd() {
        long now = System.currentTimeMillis();
        for (IAd ad : _ads) {
            if (now >= ad.getValidTime() && ad.getState() == AdState.Loaded) {
                return ad;
            }
        }
        return null;
    }

    public String getName() {
        return _name;
    }

    /**
     * Does not check valid time, unlike the other lookups.
     */
    public IAd getShownAd() {
        for (IAd ad : _ads) {
            if (ad.getState() == AdState.Shown) return ad;
        }
        return null;
    }

    public AdState getState() {
        return _state;
    }

    /**
     * Builds a new list without every ad that has this unit id. Order is kept, so the list stays
     * sorted.
     */
    public void removeAd(String unit) {
        List<IAd> list = new ArrayList<>();
        for (IAd ad : _ads) {
            if (!ad.getIxtaTroAdUnitId().equals(unit)) {
                list.add(ad);
            }
        }
        _ads = list;
    }

    public void resetAllAds() {
        for (IAd ad : _ads) {
            ad.setState(AdState.Nil);
        }
        updateState();
    }

    /**
     * Takes the state with the highest getIndex among ads past their valid time, starting from
     * Failure, so an empty list, or one where every ad is still waiting, gives Failure. The loop
     * stops once Loaded is chosen. The timestamp resets on every call, even when the state is
     * unchanged.
     */
    public void updateState() {
        long now = System.currentTimeMillis();
        AdState ret = AdState.Failure;
        for (IAd ad : _ads) {
            if (now >= ad.getValidTime()) {
                AdState adState = ad.getState();
                if (ret.getIndex() < adState.getIndex()) {
                    ret = adState;
                }
                if (ret == AdState.Loaded) {
                    break;
                }
            }
        }
        _state = ret;
        _lastStateChangedTime = now;
    }
}
