/*
 * Builds an error panel whose state follows one refreshable data-state stream. The panel is hidden
 * whenever the stream is not in error. When no title or message publisher is passed, each label
 * maps the current error through the error use case. The retry button calls refresh on that same
 * stream, so a successful reload hides the panel again, and the caller supplies the cancel action.
 */
package com.evtara.media.um.viewmodel.common

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.localization.UmKWordTranslation
import com.evtara.media.um.usecase.UmErrorUseCase
import com.evtara.media.um.viewmodel.button
import com.evtara.media.um.viewmodel.label
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.datasources.extensions.filterIsError
import com.dralanor.trikot.kword.I18N
import com.dralanor.trikot.streams.reactive.RefreshablePublisher
import com.dralanor.trikot.streams.reactive.distinctUntilChanged
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.streams.reactive.map
import com.dralanor.trikot.streams.reactive.reverse
import com.dralanor.trikot.streams.reactive.shared
import com.dralanor.trikot.streams.reactive.switchMap
import com.dralanor.trikot.viewmodels.mutable.MutableViewModel
import com.dralanor.trikot.viewmodels.properties.ViewModelAction
import org.reactivestreams.Publisher

internal class UmMutableRetryableErrorViewModel<T>(
    i18N: Publisher<I18N>,
    errorUseCase: UmErrorUseCase,
    refreshablePublisher: RefreshablePublisher<DataState<T, Throwable>>,
    cancelAction: Publisher<ViewModelAction>,
    private val analyticsTracker: UmAnalyticsTracker,
    private val pageSection: String,
    title: Publisher<String>? = null,
    message: Publisher<String>? = null
) : MutableViewModel(), UmRetryableErrorViewModel {

    // Visible only while the data is in error; tracks a page view each time the error appears
    override var hidden: Publisher<Boolean> = refreshablePublisher
        .map { !it.isError() }
        .distinctUntilChanged()
        .map {
            // Here `it` is the hidden flag, so false means the error just appeared;
            // distinctUntilChanged above makes this fire once per transition into error, not once
            // per repeated error emission.
            if (!it) {
                onErrorVisible()
            }
            it
        }
        .shared()

    override val titleLabel = label {
        // A caller-supplied title takes precedence; otherwise only error states pass, and
        // switchMap drops the previous error's title publisher when a new error arrives.
        text = title ?: refreshablePublisher.filterIsError().switchMap { e ->
            errorUseCase.mapErrorToTitle(e.error)
        }
    }

    override val messageLabel = label {
        text = message ?: refreshablePublisher.filterIsError().switchMap { e ->
            errorUseCase.mapErrorToLongMessage(e.error)
        }
    }

    override val cancelButton = button {
        text = i18N.map { i18n ->
            i18n[UmKWordTranslation.CANCEL_BUTTON]
        }
        action = cancelAction
    }

    override val retryButton = button {
        text = i18N.map { i18n ->
            i18n[UmKWordTranslation.RETRY_BUTTON]
        }

        // Hidden when the use case reports the error as not retryable, since reverse flips its
        // boolean; non-error states are filtered out, so the last value stays.
        hidden = refreshablePublisher.filterIsError().switchMap { dataState ->
            errorUseCase.isRetryableError(dataState.error).reverse()
        }
        // A single constant action; each tap re-triggers the refresh.
        action = just(ViewModelAction {
            refreshablePublisher.refresh()
        })
    }

    /**
     * The page section comes from the constructor, and the title parts are always just "error".
     */
    private fun onErrorVisible() {
        analyticsTracker.trackPageView(
            pageSection = pageSection,
            pageTitleParts = listOf("error")
        )
    }
}
