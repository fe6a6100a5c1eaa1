/*
 * Serializable request body that carries a single receipt data string.
 */
package com.evtara.media.um.repository.impl

import kotlinx.serialization.Serializable

@Serializable
internal data class FetchTokenReceiptBody(
    val receiptData: String
)
