/*
 * Implements InAppPurchaseRepository with no store access. Each of the three request methods
 * returns a publisher built with Publishers.just from a single DataState.Error wrapping a
 * Throwable. No product, transaction or restore data is ever produced.
 */
package com.evtara.media.um

import com.evtara.media.um.model.InAppPurchaseProduct
import com.evtara.media.um.model.InAppPurchaseTransaction
import com.evtara.media.um.model.InAppRestoreTransaction
import com.evtara.media.um.repository.InAppPurchaseRepository
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.streams.reactive.Publishers
import org.reactivestreams.Publisher

class InAppPurchaseRepositoryAndroid: InAppPurchaseRepository {

    override fun fetchProductsDetails(productsIds: List<String>): Publisher<DataState<List<InAppPurchaseProduct>, Throwable>> {
        return Publishers.just(DataState.Error(Throwable("Not implemented")))
    }

    override fun buyProduct(nativeProduct: Any): Publisher<DataState<InAppPurchaseTransaction, Throwable>> {
        return Publishers.just(DataState.Error(Throwable("Not implemented")))
    }

    override fun restorePurchases(): Publisher<DataState<InAppRestoreTransaction, Throwable>> {
        return Publishers.just(DataState.Error(Throwable("Not implemented")))
    }

    /**
     * Returns without using nativeTransaction.
     */
    override fun completeTransaction(nativeTransaction: Any) {

    }

    /**
     * Nullable callback that starts as null. This class never sets or invokes it.
     */
    override var pendingTransactionCallback: ((InAppPurchaseTransaction) -> Unit)? = null
}
