/*
 * Keeps ad units preloaded while a lifecycle owner is in the foreground, and shows the open ad on
 * resume. onStateChanged sends ON_RESUME and ON_PAUSE to onResume and onPause, which start and
 * cancel a coroutine loop on the main dispatcher. That loop calls execute, then waits interval
 * milliseconds. execute does nothing until the mediation provider reports initialization, then
 * loads each enabled format that needs loading.
 */
package com.ixtatro.ads

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ixtatro.ads.admob.AdMobDaemon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MideVexDaemon : LifecycleEventObserver {

    companion object{
        const val TAG = "MideVexDaemon"
    }

    val scope = CoroutineScope(Job() + Dispatchers.Main)
    /**
     * Set only by startCoroutineTimer, so calling stopCoroutineTimer before the first start
     * throws.
     */
    lateinit var timer:Job

    val interval = 5000L

    suspend fun execute(){
        if(MideVex.mediationProvider?.isInitialized != true) return
        if(AdMobDaemon.bannerEnable) {
            MideVex.banner?.let {
                if (it.needToLoad()) {
                    it.load()
                    // Each load is followed by a 3000 ms pause. A pass that loads two formats
                    // takes at least 6 seconds before the 5000 ms interval begins.
                    delay(3000)
                }
            }
        }
        if(AdMobDaemon.mediumRectangleEnable) {
            MideVex.mediumRectangle?.let {
                if (it.needToLoad()) {
                    it.load()
                    delay(3000)
                }
            }
        }
        if(AdMobDaemon.interstitialAdEnable) {
            MideVex.interstitialAd?.let {
                if (it.needToLoad()) {
                    it.load()
                    delay(3000)
                }
            }
        }
        if(AdMobDaemon.rewardedAdEnable) {
            MideVex.rewardedAd?.let {
                if (it.needToLoad()) {
                    it.load()
                    delay(3000)
                }
            }
        }
        if(AdMobDaemon.rewardedInterstitialAdEnable) {
            MideVex.rewardedInterstitialAd?.let {
                if (it.needToLoad()) {
                    it.load()
                    delay(3000)
                }
            }
        }
        if(AdMobDaemon.openAdEnable) {
            MideVex.openAd?.let {
                if (it.needToLoad()) {
                    it.load()
                    delay(3000)
                }
            }
        }
    }

    fun onPause(owner: LifecycleOwner) {
        stopCoroutineTimer()
    }

    fun onResume(owner: LifecycleOwner) {
        startCoroutineTimer()
        // The timer starts first. The open ad is then skipped if any full-screen format is already
        // playing.
        if(MideVex.interstitialAd?.isPlaying==true) return
        if(MideVex.rewardedAd?.isPlaying==true) return
        if(MideVex.rewardedInterstitialAd?.isPlaying==true) return
        if(MideVex.openAd?.isPlaying==true) return

        MideVex.openAd?.show()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when(event){
            Lifecycle.Event.ON_RESUME->{
                onResume(source)
            }
            Lifecycle.Event.ON_PAUSE->{
                onPause(source)
            }
            else->{}
        }
    }

    fun startCoroutineTimer(){
        // Starts and pauses must alternate. timer keeps only the latest job, and only that job is
        // cancelled.
        timer = scope.launch {
            while (true){
                execute()
                delay(interval)
                if(interval<=0) break
            }
        }
    }

    fun stopCoroutineTimer(){
        timer.cancel()
    }
}
