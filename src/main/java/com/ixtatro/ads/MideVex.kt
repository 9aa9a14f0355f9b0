/*
 * A facade that gives the app one place to reach each ad format, forwarding every accessor to a
 * mediation provider, which is fixed here to AdMob. It also keeps the id of the main content view
 * and the display metrics taken when init runs. Call init first: until the provider has built a
 * format, its accessor returns null, and displayMetrics stays null.
 */
package com.ixtatro.ads

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import com.ixtatro.ads.admob.AdMob

object MideVex {
    private const val TAG = "MideVex"
    var displayMetrics : DisplayMetrics? = null
    /**
     * Defaults to the activity's root content view; init replaces it with the id the caller gives.
     */
    var mainViewResId = android.R.id.content

    /**
     * These are getters, not stored values, so each read asks the provider again and sees format
     * objects the provider creates after init.
     */
    val mediationProvider : IMediationProvider? get() = AdMob
    val banner : IBanner? get() = mediationProvider?.banner
    val mediumRectangle : IMediumRectangle? get() = mediationProvider?.medRect
    val interstitialAd : IInterstitialAd? get() = mediationProvider?.interstitialAd
    val rewardedAd : IRewardedAd? get() = mediationProvider?.rewardedAd
    val rewardedInterstitialAd : IRewardedInterstitialAd? get() = mediationProvider?.rewardedInterstitialAd
    val openAd : IOpenAd? get() = mediationProvider?.openAd


    fun init(activity: Activity, mainContent: View) {
        // A view with no id (View.NO_ID is -1) or id 0 gets a generated one, so the view can later
        // be looked up through mainViewResId.
        if(mainContent.id <= 0) mainContent.id = View.generateViewId()
        init(activity, mainContent.id)
    }

    fun init(activity: Activity, mainContentViewResId: Int) {
        mainViewResId = mainContentViewResId
        displayMetrics = getDisplayMetrics(activity)
        mediationProvider?.init(activity)
    }

    /**
     * On API 30 and above the metrics come from the activity's resources; older versions fill a
     * new object from the default display.
     */
    fun getDisplayMetrics(activity: Activity) : DisplayMetrics {
        val displayMetrics : DisplayMetrics
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            displayMetrics = activity.resources.displayMetrics
        } else {
            val display = activity.windowManager.defaultDisplay
            displayMetrics = DisplayMetrics()
            display.getMetrics(displayMetrics)
        }
        return displayMetrics
    }

}
