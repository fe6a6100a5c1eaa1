package com.evtara.media.um.model

import kotlinx.serialization.Serializable

/**
 * User Subscription details.
 *
 * @property subscriptionItems [List] of [SubscriptionItem]
 * @property storeProductId Store product ID related to a subscription
 * @property subscriberId Subscriber ID of the subscription
 * @property storeName Store name
 */
@Serializable
public data class UserSubscription(
    val storeName: String,
    val subscriptionItems: List<SubscriptionItem> = emptyList(),
    val storeProductId: String? = null,
    val subscriberId: String? = null
) {
    /**
     * Checks if subscription belongs to the given IAP store, ignoring case
     */
    public fun isIAP(iapStoreName: String): Boolean = iapStoreName.lowercase() == storeName
        .lowercase()
}
