/*
 * Runs the BDU login web view. The URL comes from the use case for the chosen provider, and each
 * finished page is matched by prefix against the success and error URLs. A success URL starts a
 * login call whose first settled result either reports success or goes through a bounded retry. An
 * error URL maps an error to a long message and navigates back with failure. The listener is held
 * weakly, and the retry count persists across page loads for the life of this object.
 */
package com.evtara.media.um.bdu

import com.evtara.media.um.common.MutableWebViewModel
import com.evtara.media.um.localization.UmKWordTranslation
import com.evtara.media.um.usecase.BduWebViewUseCase
import com.evtara.media.um.usecase.UmErrorUseCase
import com.evtara.media.um.viewmodel.label
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.foundation.concurrent.AtomicReference
import com.dralanor.trikot.foundation.concurrent.dispatchQueue.UIThreadDispatchQueue
import com.dralanor.trikot.foundation.ref.weakAtomicReference
import com.dralanor.trikot.kword.I18N
import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.dralanor.trikot.streams.reactive.filter
import com.dralanor.trikot.streams.reactive.first
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.streams.reactive.observeOn
import com.dralanor.trikot.streams.reactive.subscribe
import com.dralanor.trikot.viewmodels.mutable.MutableLabelViewModel
import org.reactivestreams.Publisher

class BduLoginViewModelImpl(
    private val i18N: I18N,
    private val navigationData: BduLoginNavigationData,
    private val webViewUseCase: BduWebViewUseCase,
    private val errorUseCase: UmErrorUseCase,
    listener: BduLoginListener,
    private val cancellableManager: CancellableManager
) : MutableWebViewModel(), BduLoginViewModel {
    /**
     * Listener calls are skipped once the weakly held listener is gone.
     */
    private var listener: BduLoginListener? by weakAtomicReference()
    private var retryCount = AtomicReference(0)

    init {
        this.listener = listener
    }

    override var url: Publisher<String> = webViewUseCase.buildUrl(navigationData.providerId)

    /**
     * The success prefix is tested first, so a URL that starts with both prefixes takes the
     * success path. A page matching neither prefix is ignored.
     */
    override var onPageFinished: ((String) -> Unit)? = { pageUrl ->
        if (pageUrl.startsWith(navigationData.successUrl)) {
            // Pending states are filtered out and only the first remaining state is taken, so each
            // successful page load produces at most one outcome. That outcome is delivered on the
            // UI thread.
            webViewUseCase.login(navigationData.successUrl)
                .filter { !it.isPending() }
                .first()
                .observeOn(UIThreadDispatchQueue())
                .subscribe(cancellableManager) {
                    if (it is DataState.Data) {
                        this.listener?.navigateBack(true)
                    } else if (it is DataState.Error) {
                        handleError(pageUrl, it.error)
                    }
                }
        } else if (pageUrl.startsWith(navigationData.errorUrl)) {
            navigateBackWithError()
        }
    }

    override val myAccountLabel: MutableLabelViewModel = label {
        text = i18N.get(UmKWordTranslation.LOGIN_BDU_PROVIDERS_MY_ACCOUNT).just()
    }

    private fun handleError(pageUrl: String, throwable: Throwable? = null) {
        // With MAXIMUM_RETRY at 3, the first three failures call attemptRetry with counts 1, 2 and
        // 3. The fourth failure navigates back with the error.
        if (retryCount.value < MAXIMUM_RETRY) {
            retryCount.setOrThrow(retryCount.value, retryCount.value + 1)
            listener?.attemptRetry(retryCount.value, pageUrl)
        } else {
            navigateBackWithError(throwable)
        }
    }

    private fun navigateBackWithError(throwable: Throwable? = null) {
        // When there is no throwable, as on the error-URL path, a bare Throwable is mapped in its
        // place. Only the first message is used.
        errorUseCase.mapErrorToLongMessage(throwable ?: Throwable()).first().subscribe(cancellableManager) {
            listener?.navigateBack(false, it)
        }
    }

    companion object {
        private const val MAXIMUM_RETRY = 3
    }
}
