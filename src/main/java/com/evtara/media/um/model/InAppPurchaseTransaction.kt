/*
 * Pairs a platform purchase object with its Base64 receipt; the product id defaults to empty and
 * the deferral flag to false.
 */
package com.evtara.media.um.model

data class InAppPurchaseTransaction(
    val nativeTransaction: Any,
    val receiptDataBase64: String,
    val productId: String = "",
    val isDeferred: Boolean = false
)
