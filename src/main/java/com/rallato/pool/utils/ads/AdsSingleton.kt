package com.rallato.pool.utils.ads

import android.app.Activity
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.rallato.pool.sdk.model.configuration.AdZone
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Process-wide entry point that runs every AdsManager task on one shared worker thread.
 * Construction queues segment gathering and advertising-id lookup before anything else, and the
 * queue is first-in first-out, so page tracking and ad loading run only after both. That can mean
 * up to about ten seconds of delay while the segment wait runs.
 */
object AdsSingleton {

    private val TAG = AdsSingleton::class.java.name
    private val adsManager = AdsManager()
    private const val KEEP_ALIVE_TIME = 1L
    private const val CORE_POOL_SIZE = 1
    private const val MAXIMUM_SIZE_PULL = 1

    /**
     * With the core and maximum size both set to 1, tasks run one at a time in submission order on
     * an unbounded queue. The keep-alive time has no effect because no thread exceeds the core
     * size.
     */
    private val threadPoolExecutor = ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAXIMUM_SIZE_PULL,
            KEEP_ALIVE_TIME,
            TimeUnit.SECONDS,
            LinkedBlockingQueue<Runnable>())

    /**
     * Runs on the first access to the object, so the init tasks sit ahead of whatever call
     * triggered that access.
     */
    init {
        threadPoolExecutor.execute(adsManager.initKruxRunnable())
        threadPoolExecutor.execute(adsManager.initAdInfoRunnable())
    }

    fun trackPageView(pageName:String) {

        threadPoolExecutor.execute(adsManager.initTrackPageViewRunnable(pageName))
    }

    fun showInsterstitial(activity: Activity, advertising: AdZone?) {
        threadPoolExecutor.execute(adsManager.showInsterstitialRunnable(activity, advertising))
    }

    fun getAdView(activity: Activity, advertising: AdZone?, adSize : AdSize) : AdView? {
        // The view is created right away on the caller's thread, and the caller gets it before any
        // ad loads.
        val view = adsManager.getAdView(activity, advertising, adSize)
       // Loading waits behind the queued tasks so the request includes the gathered targeting,
       // then hops to the UI thread to call loadAd. A null view makes this a no-op.
       threadPoolExecutor.execute{activity.runOnUiThread(Runnable {
           view?.loadAd(adsManager.getAdRequestBuilder().build())

       })}
        return view
    }
}
