/*
 * Contract for an ad network: a name, one-time init with the application context and a listener,
 * testing mode, and a hook for each added ad.
 */
package com.ixtatro;

import android.content.Context;

public interface INetwork {
    String getName();

    boolean hasInitialized();

    void init(Context applicationContext, IEventListener proxy);

    void onAdAdded(IAd ad);

    void setTesting(boolean value);
}
