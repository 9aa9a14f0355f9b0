/*
 * Asks the Facebook SDK for a deferred app link; init returns before the callback runs.
 */
package com.ixtatro.data

import android.content.Context
import com.facebook.applinks.AppLinkData
import com.ixtatro.eventBus
import com.ixtatro.toolkit.Utils

class FacebookAgent{

    private val TAG: String = "FacebookAgent"

    fun init(context: Context?) {
        // Forwards the deferred app link, if any, to the event bus.
        AppLinkData.fetchDeferredAppLinkData(context) { appLinkData ->
            val deferredLink = appLinkData?.targetUri?.toString() ?: ""
            // A null link or target URI becomes an empty string, skipped here.
            if (!Utils.isNullOrEmpty(deferredLink)) {
                eventBus.onDeferredAppLinkDataFetched(deferredLink)
            }
        }
    }
}
