/*
 * Keeps the ads in MideVex preloaded while an observed lifecycle owner is resumed. On resume, a
 * coroutine loop on the main thread runs execute and then waits for interval, and on pause its job
 * is cancelled. Each execute pass loads only the enabled slots that report they need a load.
 */
package com.midevex

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MideVexDaemon : LifecycleObserver {
    companion object {
        const val TAG = "MideVexDaemon"
    }

    val scope = CoroutineScope(Job() + Dispatchers.Main)
    /**
     * Set only by startCoroutineTimer, so calling stopCoroutineTimer before any start throws
     * UninitializedPropertyAccessException.
     */
    lateinit var timer: Job
    val interval = 5000L

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        stopCoroutineTimer()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        startCoroutineTimer()
        MideVex.openAd?.show()
    }

    /**
     * Does nothing until admob reports it is initialized. Each load is followed by a 3000 ms wait,
     * so a pass in which all six slots load takes 18 s before the 5000 ms interval.
     */
    suspend fun execute() {
        Log.i(TAG, "execute: " + System.currentTimeMillis())
        if (!MideVex.admob.hasInitialized()) {
            return
        }

        if (MideVex.bannerEnable && MideVex.banner?.needToLoad() == true) {
            MideVex.banner?.load()
            delay(3000)
        }

        if (MideVex.mediumRectangleEnable && MideVex.mediumRectangle?.needToLoad() == true) {
            MideVex.mediumRectangle?.load()
            delay(3000)
        }

        if (MideVex.interstitialAdEnable && MideVex.interstitialAd?.needToLoad() == true) {
            MideVex.interstitialAd?.load()
            delay(3000)
        }

        if (MideVex.rewardedAdEnable && MideVex.rewardedAd?.needToLoad() == true) {
            MideVex.rewardedAd?.load()
            delay(3000)
        }

        if (MideVex.rewardedInterstitialAdEnable && MideVex.rewardedInterstitialAd?.needToLoad() == true) {
            MideVex.rewardedInterstitialAd?.load()
            delay(3000)
        }

        if (MideVex.openAdEnable && MideVex.openAd?.needToLoad() == true) {
            MideVex.openAd?.load()
            delay(3000)
        }
    }

    fun startCoroutineTimer() {
        timer = scope.launch {
            // interval stays 5000, so the loop ends only when the job is cancelled, which takes
            // effect at a delay.
            do {
                execute()
                delay(interval)
            } while (interval > 0)
        }
    }

    fun stopCoroutineTimer() {
        timer.cancel()
    }
}
