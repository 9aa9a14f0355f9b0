/*
 * Connects the app to the Adjust SDK. init reads the app token and event tokens from string
 * resources, starts the SDK in production mode with error-only logging, mirrors the process
 * lifecycle into Adjust's resume and pause calls, and polls for the ADID, trying up to 20 times a
 * second apart before giving up. The log methods each supply one stored token and key-value pairs
 * to logEvent, which attaches them as callback parameters and tracks the event. Tokens stay null
 * until init runs, so init must come first.
 */
package com.ixtatro.data

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.LogLevel
import com.ixtatro.IAppProxy
import com.ixtatro.R
import com.ixtatro.getEventBus
import com.ixtatro.toolkit.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AdjustAgent() {
    private val TAG = "AdjustAgent"


    private var appToken : String? = null
    private var evtABTesting : String? = null
    private var evtAdImpression : String? = null
    private var evtAdRevenue : String? = null
    private var evtGoogleConversion: String? = null
    private var evtFBDeeplink: String? = null
    private var evtFeedback : String? = null
    private var evtIronsrcs2s: String? = null
    private var evtLevel : String? = null
    private var evtPurchase : String? = null
    private var evtUnitys2s: String? = null

    private var appProxy: IAppProxy? = null

    fun init(context: Context, applicationProxy: IAppProxy) {

        this.appToken = context.getString(R.string.ADJUST_APP_TOKEN)
        this.evtABTesting = context.getString(R.string.ADJUST_EVT_ABTESTING)
        this.evtAdImpression = context.getString(R.string.ADJUST_EVT_AD_IMPRESSION)
        this.evtAdRevenue = context.getString(R.string.ADJUST_EVT_AD_REVENUE)
        this.evtGoogleConversion = context.getString(R.string.ADJUST_EVT_GOOGLE_CONVERSION)
        this.evtFBDeeplink = context.getString(R.string.ADJUST_EVT_FB_DEEPLINK)
        this.evtFeedback = context.getString(R.string.ADJUST_EVT_FEEDBACK)
        this.evtIronsrcs2s = context.getString(R.string.ADJUST_EVT_IRONSRCS2S)
        this.evtLevel = context.getString(R.string.ADJUST_EVT_LEVEL)
        this.evtPurchase = context.getString(R.string.ADJUST_EVT_PURCHASE)
        this.evtUnitys2s = context.getString(R.string.ADJUST_EVT_UNITYS2S)

        appProxy = applicationProxy

        val environment: String = AdjustConfig.ENVIRONMENT_PRODUCTION
        val config = AdjustConfig(context, appToken, environment, true)

        config.setLogLevel(LogLevel.ERROR)

        config.setUrlStrategy("url_strategy_china")

        // Starts the SDK with the finished config, so every config setting has to be applied above
        // this call.
        Adjust.onCreate(config)

        Utils.addIdleMainHandler {
            // ProcessLifecycleOwner reports the app as a whole, so Adjust's sessions follow the
            // app going to and from the foreground rather than single activities; a newly added
            // observer is also brought up to the current state, so an app that is already resumed
            // triggers Adjust.onResume at once.
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    when(event) {
                        Lifecycle.Event.ON_RESUME -> {
                            Adjust.onResume()
                        }
                        Lifecycle.Event.ON_PAUSE -> {
                            Adjust.onPause()
                        }
                        else -> {}
                    }
                }
            })
        }

        //get ADID
        // Launch a coroutine in the Default Dispatcher
        CoroutineScope(Job() + Dispatchers.Default).launch {
            // Repeat getting the ADID until it's available or until the loop exhausts 20 times
            for (i in 0..19) {
                // Call the getAdid method from the Adjust SDK to retrieve the ADID
                val adid = Adjust.getAdid()

                // Check if the ADID is not null or empty
                if (!adid.isNullOrEmpty()) {
                    // Pass the ADID to the event bus's onUserIdAvailable method
                    getEventBus().onUserIdAvailable(adid)

                    // Break out of the loop after successfully retrieving the ADID
                    break
                }

                // Delay for 1 second before the next iteration in the loop
                delay(1000)
            }
        }

    }

    // save the ABTesting Variate Name
    fun logABTesting(abId: String) {
        logEvent(evtABTesting, "abtesting", abId)
    }

    fun logAdImpression(network: String, placement: String, adformat: String, adsourceId: String?) {
        // Null and empty adsourceId both take the shorter branch, so the event then carries three
        // parameters instead of four.
        if (!adsourceId.isNullOrEmpty()) {
            logEvent(
                evtAdImpression,
                "network", network,
                "placement", placement,
                "adformat", adformat,
                "adsourceId", adsourceId
            )
        } else {
            logEvent(evtAdImpression, "network", network,
                "placement", placement,
                "adformat", adformat)
        }
        }

    fun logAdRevenue(network: String, placement: String, adformat: String, precisionType: String, currencyCode: String, revenue: Double) {
        // Revenue goes through Double.toString, so 0.0015 is sent as "0.0015" while values under
        // 0.001, such as 0.0001, come out as "1.0E-4".
        logEvent(evtAdRevenue, "network", network,
            "placement", placement,
            "adformat", adformat,
            "precisionType",precisionType,
            "currencyCode", currencyCode,
            "revenue", revenue.toString())
    }

    /**
     * Each of these small loggers sends one parameter under a fixed key, using its own event
     * token.
     */
    fun logGoogleConversion(conversionData: String) {
        logEvent(evtGoogleConversion, "google_conversion", conversionData)
    }

    fun logFBDeeplink(deeplinkData: String) {
        logEvent(evtFBDeeplink,"fb_deeplink", deeplinkData)
    }

    /**
     * Arguments are read as key, value pairs: logEvent(t, "network", "a", "placement", "b") adds
     * two callback parameters. An odd count fails, since kvArgs[i+1] for the last key is past the
     * end and throws before trackEvent is reached.
     */
    fun logEvent(eventToken: String?, vararg kvArgs: String) {
        val evt = AdjustEvent(eventToken)
        for (i in kvArgs.indices step 2) {
            evt.addCallbackParameter(kvArgs[i], kvArgs[i+1])
        }
        Adjust.trackEvent(evt)
    }

    fun logFeedback(txt: String) {
        logEvent(evtFeedback, "txt", txt)
    }
}
