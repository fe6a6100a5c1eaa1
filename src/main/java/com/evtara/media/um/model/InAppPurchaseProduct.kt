/*
 * Purchasable product details kept beside the untyped native store object; subscription group and
 * period may be null.
 */
package com.evtara.media.um.model

data class InAppPurchaseProduct(
    val nativeProduct: Any,
    val sku: String,
    val price: Double,
    val priceLocaleIdentifier: String,
    val title: String,
    val description: String,
    val subscriptionGroupIdentifier: String?,
    val subscriptionPeriod: InAppPurchaseProductSubscriptionPeriod?,
)
