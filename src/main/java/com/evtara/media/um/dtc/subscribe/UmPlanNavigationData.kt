/*
 * Holds one plan's SKU, title, description, price and context as a serializable value.
 */
package com.evtara.media.um.dtc.subscribe

import kotlinx.serialization.Serializable

@Serializable
data class UmPlanNavigationData(
    val sku: String,
    val title: String,
    val description: String,
    val price: Double,
    val context : UmSubscriptionContext
) {
    companion object{
        /**
         * Builds a placeholder plan with empty strings and a zero price; only the context is
         * meaningful, and it is always SUBSCRIBE.
         */
        fun subscribeNavigationPlan(): UmPlanNavigationData {
            return UmPlanNavigationData(
                sku = "",
                title = "",
                description = "",
                price = 0.0,
                context = UmSubscriptionContext.SUBSCRIBE
            )
        }
    }
}
