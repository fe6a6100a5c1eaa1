/*
 * Starts a GET request for the promotions feed and hands the caller's callback to it, typed as
 * Promotions. The URL comes from the dashboard settings of the shared DataManager. The method
 * returns only whether start() succeeded, and a failure is also logged as an error.
 */
package com.rallato.pool.model.api

import android.content.Context
import com.android.volley.Request
import com.rallato.pool.LogU
import com.rallato.pool.model.ApiRequest
import com.rallato.pool.model.DataManager
import com.rallato.pool.model.`object`.Promotions
import java.util.concurrent.TimeUnit

object PromotionAPI {

    /*  ****************************************************************
                                ATTRIBUTS
    **************************************************************** */

    private const val TAG = "PromotionAPI"

    /*  ****************************************************************
                                METHOD
    **************************************************************** */

    fun downloadPromotions(context: Context?, requestListener: ApiRequest.Callback<Promotions>): Boolean
    {
        val dm = DataManager.getInstance()

        // A null promotionsUrl is replaced rather than rejected, so the request is still built and
        // started.
        val urlPromo = dm.dashboard.settings.promotionsUrl ?: ""

        val request = ApiRequest(context, Promotions::class.java, urlPromo, ApiRequest.TypeDataSend.JSON)
        request.addListener(requestListener)
        // 3000 seconds are converted to milliseconds for the cache time passed here.
        request.setTimeCacheInMilli(TimeUnit.MILLISECONDS.convert(3000, TimeUnit.SECONDS))
        request.setHttpMethod(Request.Method.GET)
        request.addHeader("Content-Type", "application/json;charset=UTF-8")
        // start() only reports whether the request began; the Promotions data goes to
        // requestListener, added above, not to this return value.
        var result = request.start()
        if(!result)
            LogU.e(TAG, Exception("FAIL to download Promotions"))
        return result
    }

}
