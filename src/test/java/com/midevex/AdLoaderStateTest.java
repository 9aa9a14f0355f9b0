/*
 * Checks AdLoaderState's retry time and AdmobNetwork's network alias with plain asserts.
 */
package com.midevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.midevex.admob.AdmobNetwork;

import org.junit.Test;

/**
 * The back-off MideVexDaemon's loads wait for, and how events name a network.
 */
public class AdLoaderStateTest {

    @Test
    public void backOffGrowsWithEachFailure() {
        AdLoaderState state = new AdLoaderState(5);
        state.lastLoadTime = 1_000L;
        assertEquals(Long.valueOf(1_000), state.getTimeoutAt());
        // lastLoadTime 1000 with no retries gives 1000; three retries give 2500, so each failure
        // lengthens the wait.
        state.retryCount = 3;
        assertEquals(Long.valueOf(2_500), state.getTimeoutAt());
    }

    @Test
    public void networkAliasIsTheAdapterClassWithoutAdapter() {
        assertEquals("AdMob", AdmobNetwork.getNetworkAlias("com.google.ads.mediation.admob.AdMobAdapter"));
        // A class name ending in a dot gives an empty alias, and null gives null.
        assertEquals("", AdmobNetwork.getNetworkAlias("com.example."));
        assertNull(AdmobNetwork.getNetworkAlias((String) null));
    }
}
