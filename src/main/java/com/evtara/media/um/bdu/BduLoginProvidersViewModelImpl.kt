/*
 * Builds the screen model for choosing a BDU provider. It shows a searchable grid of providers, a
 * placeholder grid while loading, and a retryable error view. One refreshable providers stream,
 * filtered by the search field's text, drives all of it. Its data states become grid items, and
 * its no-data and pending states decide which parts are hidden. Tapping a provider encodes its id
 * and the success and error URLs as JSON and hands that string to the listener.
 */
package com.evtara.media.um.bdu

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.bdu.components.ProviderListItemViewModel
import com.evtara.media.um.bdu.components.impl.MutableProviderListItemViewModel
import com.evtara.media.um.localization.UmKWordTranslation
import com.evtara.media.um.model.BduProvider
import com.evtara.media.um.resource.UmBellMediaImageResources
import com.evtara.media.um.usecase.BduProvidersUseCase
import com.evtara.media.um.usecase.UmErrorUseCase
import com.evtara.media.um.viewmodel.inputText
import com.evtara.media.um.viewmodel.label
import com.evtara.media.um.viewmodel.list
import com.evtara.media.um.viewmodel.common.UmMutableRetryableErrorViewModel
import com.dralanor.trikot.datasources.extensions.filterIsData
import com.dralanor.trikot.foundation.ref.weakAtomicReference
import com.dralanor.trikot.kword.I18N
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.streams.reactive.map
import com.dralanor.trikot.streams.reactive.shared
import com.dralanor.trikot.streams.reactive.startWith
import com.dralanor.trikot.streams.reactive.RefreshablePublisher
import com.dralanor.trikot.viewmodels.ListItemViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableImageViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableInputTextViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableListItemViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableViewModel
import com.dralanor.trikot.viewmodels.properties.ViewModelAction
import com.dralanor.trikot.viewmodels.properties.SimpleImageFlow

import kotlinx.serialization.json.Json

import org.reactivestreams.Publisher

internal class BduLoginProvidersViewModelImpl(
    i18N: I18N,
    json: Json,
    errorUseCase: UmErrorUseCase,
    providersUseCase: BduProvidersUseCase,
    listener: BduLoginProvidersListener,
    analyticsUseCase: UmAnalyticsTracker,
    pageSection: String,
    retryCancelAction: Publisher<ViewModelAction>
) : MutableViewModel(), BduLoginProvidersViewModel {
    /**
     * Held weakly so this model does not keep the listener alive; once it is gone, provider taps
     * do nothing because of the ?. call.
     */
    private var listener: BduLoginProvidersListener? by weakAtomicReference()

    init {
        this.listener = listener
    }

    /**
     * The lambda reads searchInput each time it runs, so every refresh filters with the field's
     * current text rather than the text at construction.
     */
    private val providers =
        RefreshablePublisher({ _, _ -> providersUseCase.filterProviders(searchInput.userInput) })
    /**
     * Shared so the search field, search icon and grid hide from one upstream mapping; true
     * whenever the latest state has no data.
     */
    private val hasNoData = providers.map { !it.hasData() }.shared()
    /**
     * Hides the placeholder grid as soon as the providers state stops being pending.
     */
    private val isNotLoading = providers.map { !it.isPending() }.shared()
    override val myAccountLabel = label {
        text = i18N.get(UmKWordTranslation.LOGIN_BDU_PROVIDERS_MY_ACCOUNT).just()
    }
    override val searchInput: MutableInputTextViewModel = inputText {
        hidden = hasNoData
        placeholderText =
            i18N.get(UmKWordTranslation.LOGIN_BDU_PROVIDERS_SEARCH_PLACEHOLDER).just()
    }
    override val searchIcon = MutableImageViewModel { _, _ ->
        SimpleImageFlow(UmBellMediaImageResources.MAGNIFYING_GLASS).just()
    }.also {
        it.hidden = hasNoData
    }

    override val grid = list<ProviderListItemViewModel> {
        hidden = hasNoData
        // Only data states produce items, and every provider in one result gets that result's
        // success and error URLs; startWith gives an empty grid before the first result.
        elements = providers.filterIsData().map {
            it.value.providers.map { provider ->
                buildMetaProviderListItem(json, provider, it.value.successUrl, it.value.errorUrl)
            }
        }.startWith(emptyList())
    }

    override val loadingGrid = list<ListItemViewModel> {
        hidden = isNotLoading
        // Always 42 empty placeholder items (1..42), with no provider data in them.
        elements = (1..7 * 6).map { MutableListItemViewModel() }.just()
    }

    override val retryableError =
        UmMutableRetryableErrorViewModel(
            i18N.just(),
            errorUseCase,
            providers,
            retryCancelAction,
            analyticsUseCase,
            pageSection
        )

    private fun buildMetaProviderListItem(
        json: Json,
        provider: BduProvider,
        successUrl: String,
        errorUrl: String
    ): ProviderListItemViewModel {
        return MutableProviderListItemViewModel(provider).also {
            it.action = ViewModelAction {
                // The listener gets a JSON string, not the object, so the receiver must decode it
                // with the BduLoginNavigationData serializer.
                listener?.navigateToBduLogin(
                    json.encodeToString(
                        BduLoginNavigationData.serializer(),
                        BduLoginNavigationData(provider.id, successUrl, errorUrl)
                    )
                )
            }.just()
        }
    }
}
