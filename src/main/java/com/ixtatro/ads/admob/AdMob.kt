/*
 * Gathers user consent, starts the Google Mobile Ads SDK once consent allows it, and builds one
 * wrapper object for each ad format whose placement string resource is not empty. Control runs
 * from init to the consent manager and then to initSDK, which an atomic flag guards because it can
 * be reached twice. MobileAds.initialize reports back later: its callback stores the adapter
 * statuses and notifies the event bus. The remaining methods turn errors, adapter class names and
 * precision codes into text, and debug registers test devices.
 */
package com.ixtatro.ads.admob

import android.app.Activity
import android.provider.Settings
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue.PrecisionType
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.example.rewardedvideoexample.GoogleMobileAdsConsentManager
import com.ixtatro.R
import com.ixtatro.ads.AdFormat
import com.ixtatro.ads.BannerStyle
import com.ixtatro.ads.IMediationProvider
import com.ixtatro.eventBus
import com.ixtatro.toolkit.Utils
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

object AdMob : IMediationProvider {

    private var networkStatusMap : Map<String, AdapterStatus>? = null
    /**
     * Becomes true only after the SDK initialization callback has stored a non-empty adapter map.
     * An empty map also counts as not initialized.
     */
    override val isInitialized get() = !networkStatusMap.isNullOrEmpty()

    /**
     * Assigned in init, so reading isPrivacyOptionsRequired before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var googleMobileAdsConsentManager: GoogleMobileAdsConsentManager
    override val isPrivacyOptionsRequired get() = googleMobileAdsConsentManager.isPrivacyOptionsRequired

    /**
     * Each wrapper stays null until initSDK runs, and stays null for good if its placement string
     * is empty.
     */
    override var banner: AdmobBanner? = null
        private set
    override var medRect: AdmobBanner? = null
        private set
    override var interstitialAd: AdmobInterstitialAd? = null
        private set
    override var rewardedAd: AdmobRewardedAd? = null
        private set
    override var rewardedInterstitialAd: AdmobRewardedInterstitialAd? = null
        private set
    override var openAd: AdmobOpenAd? = null
        private set

    /**
     * Never reset, so the SDK and the wrappers are set up once per process, no matter how many
     * activities call init.
     */
    private var isInited = AtomicBoolean(false)

    override fun init(activity: Activity) {
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(activity)
        // This callback runs after consent gathering finishes, and canRequestAds may have turned
        // true by then.
        googleMobileAdsConsentManager.gatherConsent(activity) {
            consentError -> consentError?.run{ Log.d("AdMob", "$errorCode: $message") }
            if(googleMobileAdsConsentManager.canRequestAds) initSDK(activity)
            if(googleMobileAdsConsentManager.isPrivacyOptionsRequired){
                googleMobileAdsConsentManager.showPrivacyOptionsForm(activity) { formError ->
                    Log.d("AdMob", "${formError?.errorCode}: ${formError?.message}")
                }
            }
        }
        // Also checked right away, so consent already granted earlier can start the SDK at once.
        // The flag in initSDK turns the later of the two calls into a no-op.
        if (googleMobileAdsConsentManager.canRequestAds) initSDK(activity)
    }

    private fun initSDK(activity: Activity){
        // getAndSet returns the old value and sets true in one atomic step, so only the first
        // caller goes on.
        if(isInited.getAndSet(true)) return
        val placements = mapOf(
            AdFormat.Banner to activity.resources.getString(R.string.PLACEMENT_BANNER),
            AdFormat.MediumRectangle to activity.resources.getString(R.string.PLACEMENT_MEDIUMRECTANGLE),
            AdFormat.InterstitialAd to activity.resources.getString(R.string.PLACEMENT_INTERSTITIALAD),
            AdFormat.RewardedAd to activity.resources.getString(R.string.PLACEMENT_REWARDEDAD),
            AdFormat.RewardedInterstitialAd to activity.resources.getString(R.string.PLACEMENT_REWARDEDINTERSTITIALAD),
            AdFormat.OpenAd to activity.resources.getString(R.string.PLACEMENT_OPENAD)
        )
        // The percentage resource is turned into a fraction, for example 15 becomes 0.15.
        val bannerStyle = BannerStyle.newAdaptive(
            activity.resources.getInteger(R.integer.BANNER_STYLE),
            activity.resources.getInteger(R.integer.BANNER_SCREEN_PERCENTAGE)/100F)
        val medRectStyle = BannerStyle.newMediumRectangle()
        // The wrappers below are created right after this call, not inside the callback, so they
        // can exist while isInitialized is still false.
        MobileAds.initialize(activity) { initializationStatus ->
            networkStatusMap = initializationStatus.adapterStatusMap
            eventBus.onNetworkInitialized()
        }
        // An empty placement string skips that format, and MideVex then returns null for it.
        placements[AdFormat.Banner]?.let { if(it.isNotEmpty())banner = AdmobBanner(activity, it, bannerStyle) }
        placements[AdFormat.MediumRectangle]?.let { if(it.isNotEmpty()) medRect = AdmobBanner(activity, it, medRectStyle) }
        placements[AdFormat.InterstitialAd]?.let { if(it.isNotEmpty()) interstitialAd = AdmobInterstitialAd(activity, it) }
        placements[AdFormat.RewardedAd]?.let { if(it.isNotEmpty()) rewardedAd = AdmobRewardedAd(activity, it) }
        placements[AdFormat.RewardedInterstitialAd]?.let { if(it.isNotEmpty()) rewardedInterstitialAd = AdmobRewardedInterstitialAd(activity, it) }
        placements[AdFormat.OpenAd]?.let { if(it.isNotEmpty()) openAd = AdmobOpenAd(activity, it) }
        // Registered once, because this line sits behind the isInited guard.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AdMobDaemon)
    }

    override fun setNonRewardedAdsDisabled() {
        TODO("Not yet implemented")
    }

    override fun showPrivacyOptionsForm(activity: Activity) {
        TODO("Not yet implemented")
    }

    /**
     * For example, code 3 with the message "No fill" gives "[3] No fill".
     */
    fun formatError(error: AdError) : String {
        return "[${error.code}] ${error.message}"
    }

    /**
     * Splits the name on dots, drops trailing empty segments, takes the last segment and removes
     * every "Adapter" from it. For example, "com.example.SampleAdapter" gives "Sample" and "a.b."
     * gives "b". Both null and "" return null.
     */
    fun getNetworkAlias(networkAdapterClassName: String?) : String? {
        networkAdapterClassName ?: return null
        val sections = networkAdapterClassName.split("\\.".toRegex())
        val lastNonBlankIndex = sections.indexOfLast { it.isNotEmpty() }
        val classPackageHierarchy = if (lastNonBlankIndex >= 0) sections.subList(0, lastNonBlankIndex + 1) else listOf()
        return if(classPackageHierarchy.isNotEmpty()) classPackageHierarchy.last().replace("Adapter", "") else null
    }

    /**
     * A null ResponseInfo and a null alias both come back as an empty string.
     */
    fun getNetworkAlias(info: ResponseInfo?)  = info?.let { getNetworkAlias(it.mediationAdapterClassName) } ?: ""

    /**
     * Null when there is no ResponseInfo or no adapter loaded the ad.
     */
    fun getAdSourceId(resInfo: ResponseInfo?) = resInfo?.loadedAdapterResponseInfo?.adSourceId

    /**
     * Any int that is not one of the four AdValue constants maps to "Invalid".
     */
    fun getPrecisionTypeName(precisionType : Int) : String{
        return when(precisionType){
            PrecisionType.UNKNOWN -> "UNKNOWN"
            PrecisionType.ESTIMATED -> "ESTIMATED"
            PrecisionType.PUBLISHER_PROVIDED -> "PUBLISHER_PROVIDED"
            PrecisionType.PRECISE -> "PRECISE"
            else -> "Invalid"
        }
    }

    /**
     * Registers two test device ids: a fixed one, and the uppercase MD5 hash of this device's
     * ANDROID_ID. Any exception is logged and not rethrown.
     */
    override fun debug(activity: Activity){
        try {
            MobileAds.setRequestConfiguration(
                RequestConfiguration.Builder().setTestDeviceIds(
                    listOf(
                        "B3EEABB8EE11C2BE770B684D95219ECB",
                        Utils.md5(
                            Settings.Secure.getString(
                                activity.contentResolver,
                                Settings.Secure.ANDROID_ID
                            )
                        ).uppercase(Locale.getDefault())
                    )
                ).build()
            )
        }catch (ex : Exception){
            Log.e(javaClass.simpleName, "setTestEnable: Occur Exception: ${ex.stackTrace}")
        }
    }
}
