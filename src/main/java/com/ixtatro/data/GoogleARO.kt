/*
 * Reports ad revenue to Firebase twice over. Each paid impression is logged alone, and amounts are
 * pooled in a SharedPreferences cache until the pool reaches 0.01; the pooled total is then logged
 * as one event and the cache reset to zero. init must run first to assign the lateinit preferences
 * and editor.
 */
package com.ixtatro.data

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import com.ixtatro.getFirebaseAgent

class GoogleARO() {

    lateinit var taichiPref: SharedPreferences
    lateinit var taichiSharedPreferencesEditor: SharedPreferences.Editor

    fun init(context: Context) {
        taichiPref = context.applicationContext.getSharedPreferences(
            "TaichiTroasCache", Context.MODE_PRIVATE)
        taichiSharedPreferencesEditor = taichiPref.edit()
    }

    fun onPaidEvent(precisionType: String, currentImpressionRevenue: Double){
        var  total: Double
        //settelement
        val bundleSettlement = Bundle()
        bundleSettlement.putDouble("value", currentImpressionRevenue)
        bundleSettlement.putString("currency", "USD") // Log USD currencies only
        bundleSettlement.putString("precisionType", precisionType)

        getFirebaseAgent().logEvent("Ad_Impression_Revenue",  bundleSettlement);

        //taichi
        val backup = taichiPref.getFloat("TaichiTroasCache", 0.0F)
        // The cache is a Float, so the sum passes through Float. With 0.004 cached, a 0.003
        // impression stores 0.007; a later 0.005 makes about 0.012, which is logged and clears the
        // cache.
        total = (backup + currentImpressionRevenue).toFloat().toDouble()

        if (total >= 0.01) {
            val bundle = Bundle()
            bundle.putDouble("value", total)
            bundle.putString("currency", "USD") // Log USD currencies only
            getFirebaseAgent().logEvent("Total_Ads_Revenue_001",  bundle)

            taichiSharedPreferencesEditor.putFloat("TaichiTroasCache", 0.0F)
        } else {
            taichiSharedPreferencesEditor.putFloat("TaichiTroasCache", total.toFloat())
        }

        taichiSharedPreferencesEditor.commit()
    }
}
