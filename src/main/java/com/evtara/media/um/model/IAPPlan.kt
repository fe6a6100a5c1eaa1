/*
 * Serializable record tying a store SKU and brand to billing cycle and rank.
 */
package com.evtara.media.um.model

import kotlinx.serialization.Serializable

@Serializable
data class IAPPlan(
    val billingCycleType: String,
    val brandName: String,
    val rank: Int,
    val sku: String,
    val storeName: String,
)
