/*
 * Checks two kinds of rule for ad configs. AdConfig.getNew reads its last two ints as level and
 * then index, and rejects an ad type or level it does not accept. Blacklist keeps bits for each
 * device that are added, queried and reset independently of one another.
 */
package com.ixtatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/**
 * The rules an ad config from Unity passes before it reaches a waterfall.
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    @Test
    public void getNewTakesLevelThenIndexAndRefusesUnknownValues() {
        // The fifth argument is the level and the sixth is the index, so 3 becomes NUM3 and 6
        // becomes NUM6; swapping them would fail both asserts.
        AdConfig cfg = AdConfig.getNew("banner_main", "Admob", "Banner", "unit", 3, 6);
        assertEquals(OrderedNum.NUM3, cfg.adPriority.getLevel());
        assertEquals(OrderedNum.NUM6, cfg.adPriority.getIndex());
        // The ad type is matched by case: lowercase "banner" throws here, while "Banner" was
        // accepted above.
        assertThrows(IllegalArgumentException.class, () -> AdConfig.getNew("banner_main", "Admob", "banner", "unit", 1, 0));
        // A level of 10 throws, while 3 and 6 were accepted.
        assertThrows(IllegalArgumentException.class, () -> AdConfig.getNew("banner_main", "Admob", "Banner", "unit", 10, 0));
    }

    @Test
    public void blacklistBitsAccumulatePerDeviceAndReset() {
        // The device is set first so that Blacklist.has reads it; the bits below count only
        // through the DEV_SMARTISAN_R1_PRO entry they are added to.
        ShadowBuild.setDevice("odin");
        Blacklist.add(Blacklist.DEV_SMARTISAN_R1_PRO, Blacklist.BitStates.Audience);
        Blacklist.add(Blacklist.DEV_SMARTISAN_R1_PRO, Blacklist.BitStates.RewardedAd);
        assertTrue(Blacklist.has(Blacklist.BitStates.Audience));
        assertTrue(Blacklist.has(Blacklist.BitStates.RewardedAd));
        assertFalse(Blacklist.has(Blacklist.BitStates.Banner));

        // reset clears every bit of that entry, so Audience reads false afterwards, just as Banner
        // did before.
        Blacklist.reset(Blacklist.DEV_SMARTISAN_R1_PRO);
        assertFalse(Blacklist.has(Blacklist.BitStates.Audience));
    }
}
