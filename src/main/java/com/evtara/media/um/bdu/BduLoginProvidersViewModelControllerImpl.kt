/*
 * Wires the provider-selection screen by building a navigation bar with the brand logo and a view
 * model that takes this controller as its listener. When the view model requests provider login,
 * the request is forwarded to the navigation delegate, and nothing happens while no delegate is
 * attached. The retry-cancel action likewise asks the delegate to navigate back.
 */
package com.evtara.media.um.bdu

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.resource.UmBellMediaImageResources
import com.evtara.media.um.usecase.BduProvidersUseCase
import com.evtara.media.um.usecase.UmErrorUseCase
import com.evtara.media.um.viewmodel.common.MutableNavigationBarViewModel
import com.evtara.media.um.viewmodel.common.navigationBar
import com.evtara.media.um.viewmodel.imageResource
import com.dralanor.trikot.kword.I18N
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.viewmodels.properties.ViewModelAction
import kotlinx.serialization.json.Json

public class BduLoginProvidersViewModelControllerImpl(
	i18N: I18N,
	json: Json,
	errorUseCase: UmErrorUseCase,
	providersUseCase: BduProvidersUseCase,
	analyticsUseCase: UmAnalyticsTracker
) : BduLoginProvidersViewModelController(analyticsUseCase),
	BduLoginProvidersListener {

	override val navigationBarViewModel: MutableNavigationBarViewModel = navigationBar {
		navigationBarImage = imageResource(UmBellMediaImageResources.BRAND_NAV_BAR_LOGO)
	}

	override val viewModel: BduLoginProvidersViewModel =
		BduLoginProvidersViewModelImpl(
			i18N = i18N,
			json = json,
			errorUseCase = errorUseCase,
			providersUseCase = providersUseCase,
			listener = this,
			analyticsUseCase = analyticsUseCase,
			pageSection = pageSection ?: "",
			retryCancelAction = just(ViewModelAction { navigationDelegate?.navigateBack() })
		)

	override fun navigateToBduLogin(serializedData: String) =
		navigationDelegate?.navigateToBduLogin(serializedData) ?: Unit
}
