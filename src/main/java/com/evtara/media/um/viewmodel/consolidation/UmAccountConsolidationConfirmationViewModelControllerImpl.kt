/*
 * Concrete controller for the consolidation confirmation screen. The close button's action is
 * chosen from the navigation data's nextScreen and runs when the button is tapped. That action and
 * i18N are passed into the view model, and a branded navigation bar is supplied. All navigation
 * goes through the nullable navigationDelegate, so a tap does nothing while no delegate is
 * attached.
 */
package com.evtara.media.um.viewmodel.consolidation

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.resource.UmBellMediaImageResources
import com.evtara.media.um.usecase.impl.DTCLoginNextScreen
import com.evtara.media.um.viewmodel.common.MutableNavigationBarViewModel
import com.evtara.media.um.viewmodel.common.navigationBar
import com.evtara.media.um.viewmodel.imageResource
import com.dralanor.trikot.kword.I18N
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.viewmodels.properties.ViewModelAction
import kotlinx.serialization.json.Json
import org.reactivestreams.Publisher

class UmAccountConsolidationConfirmationViewModelControllerImpl(
    analyticsUseCase: UmAnalyticsTracker,
    i18N: I18N,
    navigationData: UmAccountConsolidationConfirmationNavigationData,
    json: Json,
) :
    UmAccountConsolidationConfirmationViewModelController(analyticsUseCase) {
    // Sends the user on to the screen that follows the consolidation flow
    private val closeButtonAction: Publisher<ViewModelAction> = just(ViewModelAction {
        // nextScreen is fixed when the navigation data is built, so every tap takes the same
        // branch.
        when (navigationData.nextScreen) {
            DTCLoginNextScreen.SELECT_PLAN -> {
                navigationDelegate?.navigateToSelectPlan()
            }
            DTCLoginNextScreen.DTC_LOGIN -> {
                navigationDelegate?.navigateToDTCLogin()
            }
            // CONFIRM_PLAN returns to the previous screen, the same as GO_BACK, rather than
            // opening a new one.
            DTCLoginNextScreen.CONFIRM_PLAN -> {
                navigateBack()
            }
            DTCLoginNextScreen.GO_BACK -> {
                navigateBack()
            }
            DTCLoginNextScreen.CONSOLIDATION -> {
                // Uses the injected Json instance so the destination can decode the string back
                // into UmAccountConsolidationNavigationData.
                val serializedData = json.encodeToString(
                    UmAccountConsolidationNavigationData.serializer(),
                    navigationData.accountConsolidationNavigationData
                )
                navigationDelegate?.navigateToAccountConsolidation(serializedData)
            }
            else -> {
            }
        }
    })

    override val navigationBarViewModel: MutableNavigationBarViewModel = navigationBar {
        navigationBarImage = imageResource(UmBellMediaImageResources.BRAND_DIRECT_NAV_BAR_LOGO)
    }
    /**
     * Declared after closeButtonAction because property initializers run top to bottom; with the
     * order reversed, the action passed here would still be null.
     */
    override val viewModel: UmAccountConsolidationConfirmationViewModel =
        UmAccountConsolidationConfirmationViewModelImpl(
            i18N = i18N,
            closeButtonAction = closeButtonAction,
        )

    private fun navigateBack() = navigationDelegate?.navigateBack()
}
