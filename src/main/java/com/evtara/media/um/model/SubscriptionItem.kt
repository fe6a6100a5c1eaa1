/*
 * Holds one subscription record for kotlinx.serialization, converting both dates through
 * DateSerializer.
 */
package com.evtara.media.um.model

import com.evtara.media.um.serialization.DateSerializer
import com.dralanor.trikot.foundation.date.Date
import kotlinx.serialization.Serializable

/**
 * Only productSku lacks a default, so decoding fails when the input omits it; other missing fields
 * become null.
 */
@Serializable
data class SubscriptionItem(
    @Serializable(with = DateSerializer::class)
    val expirationDate: Date? = null,
    val productSku: String,
    @Serializable(with = DateSerializer::class)
    val purchaseDate: Date? = null,
    val billingCycleType: String? = null,
    val orderNumber: String? = null,
    val orderTypeName: String? = null
)
