/*
 * Implements the in-app purchase repository with no store behind it: fetch, buy and restore each
 * emit one DataState.Error with the message "Not implemented", and completing a transaction does
 * nothing.
 */
package com.evtara.media.um.repository.impl

import com.evtara.media.um.model.InAppPurchaseProduct
import com.evtara.media.um.model.InAppPurchaseTransaction
import com.evtara.media.um.model.InAppRestoreTransaction
import com.evtara.media.um.repository.InAppPurchaseRepository
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.streams.reactive.Publishers

import org.reactivestreams.Publisher

class NoopInAppPurchaseRepositoryImpl : InAppPurchaseRepository {
    /**
     * This class stores the callback but never invokes it, because it never produces transactions.
     */
    override var pendingTransactionCallback: ((InAppPurchaseTransaction) -> Unit)? = null

    /**
     * The product IDs are ignored, and callers get an error state rather than an empty product
     * list.
     */
    override fun fetchProductsDetails(productsIds: List<String>): Publisher<DataState<List<InAppPurchaseProduct>, Throwable>> {
        return Publishers.just(DataState.Error(Throwable("Not implemented")))
    }

    override fun buyProduct(nativeProduct: Any): Publisher<DataState<InAppPurchaseTransaction, Throwable>> {
        return Publishers.just(DataState.Error(Throwable("Not implemented")))
    }

    override fun restorePurchases(): Publisher<DataState<InAppRestoreTransaction, Throwable>> {
        return Publishers.just(DataState.Error(Throwable("Not implemented")))
    }

    override fun completeTransaction(nativeTransaction: Any) {
        // Do nothing
    }
}
