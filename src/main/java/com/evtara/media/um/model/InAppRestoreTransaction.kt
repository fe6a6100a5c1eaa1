/*
 * A restore result is either NoData, or a platform transaction with its Base64 receipt.
 */
package com.evtara.media.um.model

sealed class InAppRestoreTransaction {
    object NoData : InAppRestoreTransaction()

    data class Value(
        val nativeTransaction: Any,
        val receiptDataBase64: String
    ) : InAppRestoreTransaction()
}
