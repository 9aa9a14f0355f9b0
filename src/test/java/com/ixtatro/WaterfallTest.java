/*
 * Checks Waterfall's rules with a Banner subclass that has no network behind it: which ads
 * getIdleLevelAds offers for loading, how updateState and getLoadedAd choose among the ads, and
 * that addAds keeps out an ad of another format. Each test builds its own Waterfall and sets ad
 * states and valid times by hand, so nothing is ever loaded.
 */
package com.ixtatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * The waterfall rules IxtaTro loads and shows by.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterfallTest {

    @Test
    public void adsAreOrderedByLevelThenIndexAndOnlyTheFirstIdleLevelLoads() {
        Waterfall waterfall = new Waterfall("banner_main", false);
        Banner l2 = new Banner("l2", 2, 0);
        Banner l1b = new Banner("l1b", 1, 1);
        Banner l1a = new Banner("l1a", 1, 0);
        waterfall.addAds(l2, l1b, l1a);
        // l1a (level 1, index 0) comes before l1b (level 1, index 1) though it was added after it,
        // and l2 stays out because level 1 still has idle ads.
        assertEquals(Arrays.asList(l1a, l1b), waterfall.getIdleLevelAds());

        // Once neither level-1 ad is in Nil (one requesting, one failed), level 2 becomes the
        // first idle level.
        l1a.setState(AdState.Request);
        l1b.setState(AdState.Failure);
        assertEquals(Collections.singletonList(l2), waterfall.getIdleLevelAds());

        // With a valid time a minute ahead, l2 no longer counts as idle, so no level offers
        // anything.
        l2.setValidTime(System.currentTimeMillis() + 60_000);
        assertEquals(Collections.emptyList(), waterfall.getIdleLevelAds());
    }

    @Test
    public void loadedAdAndStateTakeTheBestValidAd() {
        Waterfall waterfall = new Waterfall("banner_main", false);
        // A waterfall with no ads at all comes out as Failure.
        waterfall.updateState();
        assertEquals(AdState.Failure, waterfall.getState());

        Banner first = new Banner("first", 1, 0);
        Banner second = new Banner("second", 2, 0);
        waterfall.addAds(first, second);
        first.setState(AdState.Request);
        second.setState(AdState.Loaded);
        // first has a future valid time but is still in Request, while second is Loaded with no
        // valid time set, and second is expected as the loaded ad.
        first.setValidTime(System.currentTimeMillis() + 60_000);
        waterfall.updateState();
        assertEquals(AdState.Loaded, waterfall.getState());
        assertSame(second, waterfall.getLoadedAd());

        // A future valid time on second as well leaves no ad to give, and the state drops back to
        // Failure.
        second.setValidTime(System.currentTimeMillis() + 60_000);
        assertNull(waterfall.getLoadedAd());
        waterfall.updateState();
        assertEquals(AdState.Failure, waterfall.getState());
    }

    @Test
    public void adOfAnotherFormatIsLeftOut() {
        Waterfall waterfall = new Waterfall("banner_main", false);
        waterfall.addAds(new Banner("b", 1, 0));
        // An interstitial built with null arguments goes into a banner waterfall; it must not be
        // found by its id, and the format stays Banner.
        IAd interstitial = new com.ixtatro.admob.AdmobInterstitialAd(null, "i", new AdPriority(OrderedNum.NUM0, OrderedNum.NUM0), null);
        waterfall.addAds(interstitial);
        assertNull(waterfall.getAd(interstitial.getIxtaTroAdUnitId()));
        assertEquals(AdFormat.Banner, waterfall.getFormat());
    }

    /**
     * A banner with no network behind it.
     */
    private static class Banner extends AbsBanner {
        /**
         * Sets AbsBanner's protected fields directly; level and index become the AdPriority that
         * the first test shows ordering the waterfall.
         */
        Banner(String unit, int level, int index) {
            _ixtaTroAdUnitId = unit;
            _priority = new AdPriority(OrderedNum.valueOf(level), OrderedNum.valueOf(index));
            _adState = AdState.Nil;
        }

        @Override
        public String getNetworkName() {
            return "None";
        }

        /**
         * load, show and destory do nothing, so only the test moves an ad's state.
         */
        @Override
        public void load() {
        }

        @Override
        public void show() {
        }

        @Override
        public void destory() {
        }
    }
}
