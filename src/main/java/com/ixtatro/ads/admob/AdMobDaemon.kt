/*
 * Keeps enabled ad formats loaded while the app is in the foreground. As a lifecycle observer it
 * starts a repeating coroutine on the main thread at resume and cancels it at pause, and on resume
 * it may also show the app-open ad. Each pass of the loop calls execute, which loads any enabled
 * format that reports needToLoad. The six enable flags and the timer are shared singleton state;
 * the flags start false, so nothing loads until a caller sets them.
 */
package com.ixtatro.ads.admob

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object AdMobDaemon : LifecycleEventObserver {
    /**
     * Assigned only by startCoroutineTimer; as a lateinit, reading it in stopCoroutineTimer before
     * any start throws, so a pause must follow a resume.
     */
    lateinit var timer: Job
    val scope = CoroutineScope(Job() + Dispatchers.Main)
    /**
     * Milliseconds slept after each execute returns, so load pauses add to the cycle: a pass that
     * loads two formats gives 3000 + 3000 + 5000 = 11000 ms between pass starts.
     */
    val interval: Long = 5000

    var bannerEnable = false
    var mediumRectangleEnable = false
    var interstitialAdEnable = false
    var rewardedAdEnable = false
    var rewardedInterstitialAdEnable = false
    var openAdEnable = false


    const val TAG = "AdMobDaemon"

    /**
     * Checks formats in a fixed order from banner to open ad and pauses 3000 ms after each load,
     * so a pass where all six need loading sleeps 18 s; before AdMob is initialized it returns at
     * once.
     */
    suspend fun execute() {
        if (!AdMob.isInitialized()) {
            return
        }

        if (bannerEnable) {
            val banner: AdmobBanner?  = AdMob.getBanner()
            if (banner?.needToLoad() == true) {
                AdMob.getBanner().also {
                    it?.load()
                    delay(3000)
                }
            }
        }
        if (mediumRectangleEnable) {
            val medRect: AdmobBanner?  = AdMob.getMedRect()
            if (medRect?.needToLoad() == true) {
                AdMob.getMedRect().also {
                    it?.load()
                    delay(3000)
                }
            }
        }
        if (interstitialAdEnable) {
            if (AdMob.getInterstitialAd()?.needToLoad() == true) {
                AdMob.getInterstitialAd().also {
                    it?.load()
                    delay(3000)
                }
            }
        }
        if (rewardedAdEnable) {
            if (AdMob.getRewardedAd()?.needToLoad() == true) {
                AdMob.getRewardedAd().also {
                    it?.load()
                    delay(3000)
                }
            }
        }
        if (rewardedInterstitialAdEnable) {
            if (AdMob.getRewardedInterstitialAd()?.needToLoad() == true) {
                AdMob.getRewardedInterstitialAd().also {
                    it?.load()
                    delay(3000)
                }
            }
        }
        if (openAdEnable) {
            if (AdMob.getOpenAd()?.needToLoad() == true) {
                AdMob.getOpenAd().also {
                    it?.load()
                    delay(3000)
                }
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when(event) {
            Lifecycle.Event.ON_RESUME -> {
                onResume(source)
            }
            Lifecycle.Event.ON_PAUSE -> {
                onPause(source)
            }
            else -> {}
        }
    }

    fun onResume(owner: LifecycleOwner) {
        startCoroutineTimer()

        // Shows the open ad only when none of the four full-screen formats reports isPlaying; the
        // empty branches just skip the show, and a null open ad shows nothing.
        if (AdMob.getInterstitialAd()?.isPlaying==true) {
            // pass
        }
        else if (AdMob.getRewardedAd()?.isPlaying==true) {
            // pass
        }
        else if (AdMob.getRewardedInterstitialAd()?.isPlaying==true) {
            // pass
        }
        else if (AdMob.getOpenAd()?.isPlaying==true) {
            // pass
        }
        else {
            AdMob.getOpenAd()?.show()
        }
    }
    fun onPause(owner: LifecycleOwner) {
        stopCoroutineTimer()
    }

    fun startCoroutineTimer() {
        // periodically reload the enabled ads that need it
        timer = scope.launch {
            while (true) {
                execute()
                delay(interval)
            }
        }
    }

    fun stopCoroutineTimer() {
        timer.cancel()
    }


}
