/*
 * Builds a banner AdView whose ad unit comes from the application settings' ad zone that matches
 * the given id.
 */
package com.rallato.pool.utils.ads

import android.content.Context
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.rallato.pool.model.DataManager
import com.rallato.pool.sdk.model.configuration.AdZone
import com.rallato.pool.sdk.model.configuration.formattedValue

class AdViewFactory(private val context: Context?,
                    private val adSize: AdSize,
                    private val advertisingId : AdZone.Id) {

    fun build(): AdView {

        // Every step in this chain is nullable, so a missing manager, missing settings or unknown
        // zone all lead to the fallback ad unit id below.
        val zone = DataManager.getInstance()?.applicationSettings?.getAdZoneById(advertisingId)
        return AdView(context).apply {
            // The qualified reference is needed because, inside apply, an unqualified adSize would
            // resolve to the AdView's own property.
            setAdSize(this@AdViewFactory.adSize)
            adUnitId = zone?.formattedValue ?: ""
        }
    }
}
