/*
 * Abstracts in-app store purchases: product lookup, buying, completing and restoring. Each
 * asynchronous call emits DataState through a Publisher.
 */
package com.evtara.media.um.repository

import com.evtara.media.um.model.InAppPurchaseProduct
import com.evtara.media.um.model.InAppPurchaseTransaction
import com.evtara.media.um.model.InAppRestoreTransaction
import com.dralanor.trikot.datasources.DataState
import org.reactivestreams.Publisher

interface InAppPurchaseRepository {
    fun fetchProductsDetails(productsIds: List<String>): Publisher<DataState<List<InAppPurchaseProduct>, Throwable>>
    /**
     * The parameter is typed Any, so any platform store object is accepted and no compile-time
     * type check applies.
     */
    fun buyProduct(nativeProduct: Any): Publisher<DataState<InAppPurchaseTransaction, Throwable>>
    fun completeTransaction(nativeTransaction: Any)
    fun restorePurchases(): Publisher<DataState<InAppRestoreTransaction, Throwable>>

    /**
     * This is a mutable callback slot; null means no listener is set.
     */
    var pendingTransactionCallback: ((InAppPurchaseTransaction) -> Unit)?
}
