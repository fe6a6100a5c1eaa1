/*
 * Holds the audience segments and advertising id that ad requests need and supplies the Runnables
 * that gather or use them. The Krux runnable blocks its thread for up to ten seconds until
 * segments arrive, and the ad-info runnable fetches the device advertising id, which must be done
 * off the main thread. Both values land in the shared mutable fields that createAdAttribute later
 * reads into the extras Bundle. Page tracking and ad loading therefore only see these values once
 * the init runnables have run first.
 */
package com.rallato.pool.utils.ads

import android.app.Activity
import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.krux.androidsdk.aggregator.KruxEventAggregator
import com.krux.androidsdk.aggregator.KruxSegments
import com.rallato.pool.ApplicationManager
import com.rallato.pool.sdk.model.configuration.AdZone
import com.rallato.pool.sdk.model.configuration.formattedValue
import com.sm360.commons.android.library.LogU
import com.sm360.commons.android.library.Utils

class AdsManager {

    private var adInfoId: String? = null
    private var kruxSegments: String? = null
    private val TAG  = AdsManager::class.java.name
    private val OPEN_APP =  "grand_pool_android"
    private val SITE_NAME = "rdspool"

    internal fun initKruxRunnable():Runnable {
        return Runnable {

            // A local monitor that the segments callback and the waiting thread share, so the
            // callback can wake the waiter as soon as segments arrive.
            val lock = Object()
            try {

                val listener = KruxSegments { segments ->
                    synchronized(lock) {
                        kruxSegments = segments
                        LogU.d(TAG, "Segments receive : $segments")
                        lock.notifyAll()
                    }
                }

                // Wait until the segments are received or the timeout elapses
                synchronized(lock) {
                    LogU.d(TAG, "")
                    KruxEventAggregator.initialize(ApplicationManager.applicationContext, "", listener, ApplicationManager.ENABLE_DEBUG_KRUX)
                    // wait releases the monitor so the callback can take it, set kruxSegments and
                    // notify. Without a callback, execution continues after 10000 ms and
                    // kruxSegments stays null.
                    lock.wait(10000L)
                }

            } catch (exc: Exception) {
                LogU.e(TAG, exc.message)
            }
        }
    }

    internal fun initAdInfoRunnable():Runnable {
        return Runnable {

            try {

                LogU.d(TAG, "adInfoId init.")
                // getAdvertisingIdInfo blocks and may throw, so it runs inside a Runnable. On
                // failure adInfoId stays null and the attribute bundle falls back for it.
                adInfoId = AdvertisingIdClient.getAdvertisingIdInfo(ApplicationManager.applicationContext).id

            } catch (exc: Exception) {
                LogU.e(TAG, exc.message)
            }
        }
    }

    internal fun initTrackPageViewRunnable(pageName:String):Runnable {
        return Runnable {
            try {
                KruxEventAggregator.trackPageView(pageName, createAdAttribute(), null)
                LogU.d(TAG, "Call trackPageView : $pageName")
            } catch (exc: Exception) {
                LogU.e(TAG, exc.message)
            }
        }
    }

    /**
     * The zone value is trimmed only to check that it is not blank. The actual interstitial is
     * shown on the UI thread with a request that carries the current targeting extras.
     */
    internal fun showInsterstitialRunnable(activity: Activity, advertising: AdZone?) :Runnable {
        return Runnable {
            val zoneInsterstitial = advertising?.let { it.formattedValue?.trim() }
            if (advertising != null && !zoneInsterstitial.isNullOrEmpty()) {
               activity.runOnUiThread(Runnable {
                   Utils.showInsterstitialAd(activity,
                           advertising.formattedValue ,
                           getAdRequestBuilder())
               })
            }
        }
    }

    /**
     * Returns null when there is no zone or its value is blank after trimming, so callers must
     * handle a missing banner.
     */
    internal fun getAdView(activity: Activity, advertising: AdZone?, adSize: AdSize): AdView? {
        val zoneBanner = advertising?.formattedValue?.trim()
        if (advertising != null && !zoneBanner.isNullOrEmpty()) {
             return   Utils.getAdView(activity, advertising.formattedValue, adSize, false)
        }
        return null
    }

    internal fun getAdRequestBuilder(): AdRequest.Builder {

        val builder = AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, createAdAttribute())
        if (ApplicationManager.ENABLE_ADZONE_TEST) {
            builder.addTestDevice("")
        }
        return builder
    }

    /**
     * Builds the targeting extras from the collected values. If the segments string has two or
     * more characters, its first and last are cut and all double quotes are removed. For example,
     * ["a","b"] becomes "a","b" and then a,b.
     */
    private fun createAdAttribute(): Bundle {
        val bundle = Bundle()
        var krux = kruxSegments
        if (krux == null) {
            krux = ""
        }
        if (krux.length >= 2) {
            krux = krux.substring(1, krux.length - 1)
        }

        bundle.putString("", krux.replace("\"", ""))
        bundle.putString("kuid", adInfoId?:"")
        bundle.putString("site_name", SITE_NAME)
        bundle.putString("open_app", OPEN_APP)

        return bundle
    }
}
