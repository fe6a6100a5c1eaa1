/*
 * Drives a create-password screen that registers an account with the email from navigation data
 * and the password the user types. Each tap of the create button pushes the typed password into a
 * subject, and a switchMap over it calls the account use case's register, so a newer password
 * replaces an unfinished registration. The resulting stream of data states is shared by two
 * consumers: the password view model, which also gets the error use case, and the tap handler,
 * which waits for the first state holding data. On that success the handler navigates to
 * subscription confirmation with the selected plan encoded as JSON.
 */
package com.evtara.media.um.dtc.subscribe

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.resource.UmBellMediaImageResources
import com.evtara.media.um.localization.UmKWordTranslation
import com.evtara.media.um.model.LoginCredentials
import com.evtara.media.um.usecase.UmAccountUseCase
import com.evtara.media.um.usecase.UmErrorUseCase
import com.evtara.media.um.viewmodel.imageResource
import com.evtara.media.um.viewmodel.label
import com.evtara.media.um.viewmodel.common.MutableNavigationBarViewModel
import com.evtara.media.um.viewmodel.common.navigationBar
import com.evtara.media.um.viewmodel.password.UmMutablePasswordViewModel
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.foundation.concurrent.dispatchQueue.UIThreadDispatchQueue
import com.dralanor.trikot.kword.I18N
import com.dralanor.trikot.streams.reactive.BehaviorSubject
import com.dralanor.trikot.streams.reactive.Publishers
import com.dralanor.trikot.streams.reactive.filter
import com.dralanor.trikot.streams.reactive.first
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.streams.reactive.observeOn
import com.dralanor.trikot.streams.reactive.shared
import com.dralanor.trikot.streams.reactive.subscribe
import com.dralanor.trikot.streams.reactive.switchMap
import com.dralanor.trikot.viewmodels.mutable.MutableLabelViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableViewModel
import com.dralanor.trikot.viewmodels.properties.ViewModelAction
import kotlinx.serialization.json.Json
import org.reactivestreams.Publisher

class UmCreatePasswordViewModelControllerImpl(
    navigationData: UmCreateNavigationData,
    i18N: I18N,
    json: Json,
    private val accountUseCase: UmAccountUseCase,
    private val errorUseCase: UmErrorUseCase,
    analyticsTracker: UmAnalyticsTracker
) : UmCreatePasswordViewModelController(
    analyticsTracker
) {
    override val navigationBarViewModel: MutableNavigationBarViewModel =
        navigationBar {
            navigationBarImage = imageResource(UmBellMediaImageResources.BRAND_DIRECT_NAV_BAR_LOGO)
        }

    override val viewModel: UmCreatePasswordViewModel =
        object : MutableViewModel(), UmCreatePasswordViewModel {
            // Holds the latest submitted password; nothing is registered until a tap writes to it.
            private val createAccountPassword: BehaviorSubject<String> = Publishers.behaviorSubject()
            // True while a tap is waiting for a successful registration to navigate.
            private var awaitingRegistration = false
            // switchMap drops the registration started for an older password once a newer one
            // arrives, and shared lets the password view model and the tap handler read one
            // registration instead of each subscribing upstream.
            private val createAccountExecution: Publisher<DataState<Unit, Throwable>> =
                createAccountPassword
                    .switchMap { password ->
                        accountUseCase.register(LoginCredentials(navigationData.email, password))
                    }
                    .shared()

            override val titleLabel: MutableLabelViewModel =
                label {
                    text = i18N.get(UmKWordTranslation.CREATE_ACCOUNT_TITLE_LABEL).just()
                }

            override val subtitleLabel: MutableLabelViewModel =
                label {
                    text = i18N.get(UmKWordTranslation.CREATE_PASSWORD_SUBTITLE_LABEL).just()
                }

            override val emailAddressLabel: MutableLabelViewModel =
                label {
                    // Shows the email exactly as given in navigation data, the same value passed
                    // to register.
                    text = navigationData.email.just()
                }

            // Registers with the entered password, then moves on to subscription confirmation once registration succeeds
            private val onCreatePasswordButtonTapped: Publisher<ViewModelAction> =
                ViewModelAction {
                    // A null input makes the tap do nothing; an empty string is still submitted.
                    password.passwordInput.userInput.value?.let {
                        // Writing the subject starts a new registration through
                        // createAccountExecution.
                        createAccountPassword.value = it
                        // Later taps reuse the navigation already waiting for success.
                        if (awaitingRegistration) return@let
                        awaitingRegistration = true
                        // Loading and error states pass by; only the first state that has data
                        // leads to navigation, and first ends the subscription after it.
                        createAccountExecution
                            .filter { dataSet -> dataSet.hasData() }
                            .first()
                            .observeOn(UIThreadDispatchQueue())
                            .subscribe(cancellableManager) {
                                // Cleared before navigating so a later tap can set up a new wait.
                                awaitingRegistration = false
                                // The plan's sku, title, description and price plus the SUBSCRIBE
                                // context are serialized to a JSON string; with no delegate set,
                                // nothing navigates.
                                navigationDelegate?.navigateToConfirmSubscription(
                                    json.encodeToString(
                                        UmPlanNavigationData.serializer(),
                                        UmPlanNavigationData(
                                            navigationData.selectedPlan.sku,
                                            navigationData.selectedPlan.title,
                                            navigationData.selectedPlan.description,
                                            navigationData.selectedPlan.price,
                                            UmSubscriptionContext.SUBSCRIBE
                                        )
                                    )
                                )
                            }
                    }
                }.just()

            // Gets the shared execution to reflect registration state, the tap action for its
            // button and the translated create label.
            override val password: UmMutablePasswordViewModel<Unit> =
                UmMutablePasswordViewModel(
                    i18N,
                    createAccountExecution,
                    onCreatePasswordButtonTapped,
                    errorUseCase,
                    i18N.get(UmKWordTranslation.CREATE_BUTTON).just()
                )
        }
}
