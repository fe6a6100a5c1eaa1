/*
 * Changes an account's password during consolidation and moves to a confirmation screen once the
 * change succeeds. Tapping the button pushes the typed password into a behavior subject. A shared
 * switchMap turns each password into a change request built from the stored username, old password
 * and plan flag. The view model and the tap handler both read that one shared stream, so the view
 * model shows its loading and error states while the handler navigates. On success, the next
 * screen's name and the updated navigation data are encoded to JSON and handed to the navigation
 * delegate.
 */
package com.evtara.media.um.viewmodel.consolidation

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.resource.UmBellMediaImageResources
import com.evtara.media.um.usecase.ChangePasswordUseCase
import com.evtara.media.um.usecase.UmErrorUseCase
import com.evtara.media.um.usecase.impl.DTCLoginNextScreen
import com.evtara.media.um.viewmodel.imageResource
import com.evtara.media.um.viewmodel.common.navigationBar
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
import com.dralanor.trikot.viewmodels.properties.ViewModelAction
import kotlinx.serialization.json.Json
import org.reactivestreams.Publisher

class UmAccountConsolidationViewModelControllerImpl(
    analyticsUseCase: UmAnalyticsTracker,
    i18N: I18N,
    errorUseCase: UmErrorUseCase,
    changePasswordUseCase: ChangePasswordUseCase,
    private val accountConsolidationNavigationData: UmAccountConsolidationNavigationData,
    private val json: Json
) : UmAccountConsolidationViewModelController(analyticsUseCase) {
    /**
     * Holds the latest submitted password; each new value starts a new change request through
     * changePasswordExecution.
     */
    private val newPasswordPublisher: BehaviorSubject<String> = Publishers.behaviorSubject()

    /**
     * switchMap drops an in-flight request when a newer password arrives. shared() lets the view
     * model and each tap subscription read one request instead of each starting its own.
     */
    private val changePasswordExecution: Publisher<DataState<DTCLoginNextScreen, Throwable>> = newPasswordPublisher.switchMap { newPassword ->
        changePasswordUseCase.changePasswordAndGetNextScreen(
            accountConsolidationNavigationData.username,
            accountConsolidationNavigationData.oldPassword,
            newPassword,
            accountConsolidationNavigationData.hasAlreadySelectedPlan
        )
    }.shared()

    private val onCreatePasswordButtonTapped = ViewModelAction {
        // When the input is null, nothing is emitted, no request starts and no navigation happens.
        val newPassword = viewModel.createPassword.passwordInput.userInput.value
        newPassword?.let {
            newPasswordPublisher.value = it
            // Waits for the first state that is no longer loading, and first() then ends this
            // subscription; error states are left to the view model. Only data states navigate,
            // which keeps the cast below valid. Navigation runs on the UI thread.
            changePasswordExecution
                .filter { !it.isPending() }
                .first()
                .observeOn(UIThreadDispatchQueue())
                .subscribe(cancellableManager) { state ->
                    if (state is DataState.Data) {
                        val nextScreen = (state as DataState.Data<DTCLoginNextScreen, Throwable>).value
                        // The typed password is passed on so the confirmation data records it as
                        // the account's current password.
                        onPasswordChanged(nextScreen, it)
                    }
                }
        }
    }.just()

    override val navigationBarViewModel =
        navigationBar { navigationBarImage = imageResource(UmBellMediaImageResources.BRAND_DIRECT_NAV_BAR_LOGO) }

    /**
     * Receives the same shared request stream and tap action, so the password field reflects this
     * controller's pending, error and data states.
     */
    override val viewModel: UmAccountConsolidationViewModel = UmAccountConsolidationViewModelImpl(
        i18N = i18N,
        dataStatePublisher = changePasswordExecution,
        tapAction = onCreatePasswordButtonTapped,
        errorUseCase = errorUseCase
    )

    private fun onPasswordChanged(nextScreen: DTCLoginNextScreen, newPassword: String) {
        // copy replaces only oldPassword with the new password and keeps username and
        // hasAlreadySelectedPlan. Later screens therefore use the changed credential.
        val confirmationDataModel = UmAccountConsolidationConfirmationNavigationData(
            nextScreenName = nextScreen.name,
            accountConsolidationNavigationData = accountConsolidationNavigationData.copy(
                oldPassword = newPassword
            )
        )
        // With no navigation delegate set, the safe call skips both the JSON encoding and the
        // navigation.
        navigationDelegate?.navigateToConfirmation(
            json.encodeToString(
                UmAccountConsolidationConfirmationNavigationData.serializer(),
                confirmationDataModel
            )
        )
    }
}
