/*
 * Runs a create-account screen where the user types an email and either continues to password
 * creation or switches to sign-in. Submitting a valid email pushes it into createAccountEmail,
 * which drives createAccountExecution through the account use case's emailExists lookup. The error
 * label, the continue button's loading state and the tap handler all observe that same execution
 * stream. Only a Data(false) result, meaning the email is not yet taken, leads on to the
 * create-password screen, carrying the selected plan and the email serialized as JSON.
 */
package com.evtara.media.um.dtc.subscribe

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.localization.UmKWordTranslation
import com.evtara.media.um.resource.UmBellMediaImageResources
import com.evtara.media.um.usecase.UmAccountUseCase
import com.evtara.media.um.usecase.UmErrorUseCase
import com.evtara.media.um.utils.isValidEmail
import com.evtara.media.um.viewmodel.button
import com.evtara.media.um.viewmodel.common.MutableLoadingButtonViewModel
import com.evtara.media.um.viewmodel.common.navigationBar
import com.evtara.media.um.viewmodel.imageResource
import com.evtara.media.um.viewmodel.inputText
import com.evtara.media.um.viewmodel.label
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.foundation.concurrent.dispatchQueue.UIThreadDispatchQueue
import com.dralanor.trikot.kword.I18N
import com.dralanor.trikot.streams.reactive.BehaviorSubject
import com.dralanor.trikot.streams.reactive.Publishers
import com.dralanor.trikot.streams.reactive.filter
import com.dralanor.trikot.streams.reactive.first
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.streams.reactive.map
import com.dralanor.trikot.streams.reactive.observeOn
import com.dralanor.trikot.streams.reactive.startWith
import com.dralanor.trikot.streams.reactive.subscribe
import com.dralanor.trikot.streams.reactive.switchMap
import com.dralanor.trikot.viewmodels.mutable.MutableViewModel
import com.dralanor.trikot.viewmodels.properties.InputTextType
import com.dralanor.trikot.viewmodels.properties.ViewModelAction
import kotlinx.serialization.json.Json
import org.reactivestreams.Publisher

internal class UmCreateAccountViewModelControllerImpl(
    navigationData: UmPlanNavigationData,
    i18N: I18N,
    json: Json,
    iapAccountUseCase: UmAccountUseCase,
    private val errorUseCase: UmErrorUseCase,
    analyticsTracker: UmAnalyticsTracker
) : UmCreateAccountViewModelController(analyticsTracker) {
    override val navigationBarViewModel = navigationBar {
        navigationBarImage = imageResource(UmBellMediaImageResources.BRAND_DIRECT_NAV_BAR_LOGO)
    }

    /**
     * Holds the email last submitted with Continue; each new value restarts the lookup below.
     */
    private val createAccountEmail: BehaviorSubject<String> = Publishers.behaviorSubject()
    /**
     * Data(true) means the email already has an account and Data(false) means it is free;
     * switchMap drops the stream of an earlier email once a newer one is submitted.
     */
    private val createAccountExecution: Publisher<DataState<Boolean, Throwable>> = createAccountEmail.switchMap { email ->
        iapAccountUseCase.emailExists(email)
    }

    override val viewModel: UmCreateAccountViewModel = object : MutableViewModel(), UmCreateAccountViewModel {
        override val titleLabel = label {
            text = i18N[UmKWordTranslation.CREATE_ACCOUNT_TITLE_LABEL].just()
        }

        override val subtitleLabel = label {
            text = i18N[UmKWordTranslation.CREATE_ACCOUNT_SUBTITLE_LABEL].just()
        }

        override val emailAddressLabel = label {
            text = i18N[UmKWordTranslation.LOGIN_EMAIL_LABEL].just()
        }

        override val emailAddressInput = inputText {
            inputType = InputTextType.EMAIL.just()
            placeholderText = i18N[UmKWordTranslation.LOGIN_EMAIL_PLACEHOLDER].just()
        }

        override val emailIcon = imageResource(UmBellMediaImageResources.EMAIL_ICON)

        override val errorLabel = label {
            // startWith(true) keeps the label hidden before any submission; after that it hides
            // only on Data(false), so pending, error and Data(true) states all show it.
            hidden = createAccountExecution.map { it is DataState.Data && it.value == false }.startWith(true)
            // Errors go through mapError and then mapShortErrorMessage, Data(true) shows the
            // email-exists text, and every other state shows an empty string.
            text = createAccountExecution.switchMap {
                when (it) {
                    is DataState.Error -> {
                        val error = errorUseCase.mapError(it.error)
                        errorUseCase.mapShortErrorMessage(error)
                    }
                    is DataState.Data -> {
                        if (it.value == true) {
                            i18N[UmKWordTranslation.CREATE_ACCOUNT_EMAIL_EXIST_ERROR].just()
                        } else {
                            "".just()
                        }
                    }
                    else -> "".just()
                }
            }
        }

        // The button takes its loading appearance from the same execution states that drive the
        // error label.
        override val continueButton =
            MutableLoadingButtonViewModel(
                dataStatePublisher = createAccountExecution,
                text = i18N[UmKWordTranslation.CONTINUE_BUTTON].just(),
                tapAction = ViewModelAction {
                    // Taps with an empty or invalid email do nothing, since takeIf yields null and
                    // the let block is skipped.
                    emailAddressInput.userInput.value?.takeIf { it.isValidEmail() }
                        ?.let {
                            // Setting the subject's value starts the emailExists lookup for this
                            // email.
                            createAccountEmail.value = emailAddressInput.userInput.value

                            // Waits for the first settled state, skipping pending ones, then
                            // handles it on the UI thread; the subscription is tied to
                            // cancellableManager. Errors and Data(true) keep the user on this
                            // screen, where errorLabel shows the message.
                            createAccountExecution.filter { it.isPending().not() }.first().observeOn(UIThreadDispatchQueue())
                                .subscribe(cancellableManager) { execution ->
                                    if (execution is DataState.Data && execution.value == false) {
                                        navigationDelegate?.navigateToCreatePassword(
                                            json.encodeToString(
                                                UmCreateNavigationData.serializer(),
                                                UmCreateNavigationData(
                                                    selectedPlan = navigationData,
                                                    email = it
                                                )
                                            )
                                        )
                                    }
                                }
                        }
                }.just()
            ).apply {
                // Enabled only while the current input passes isValidEmail, which matches the
                // check made again on tap.
                enabled = emailAddressInput.userInput.map { it.isValidEmail() }
            }

        override val signInButton = button {
            text = i18N[UmKWordTranslation.CREATE_ACCOUNT_SIGNIN_BUTTON].just()
            action = ViewModelAction {
                // Carries the plan and whatever email is typed, or an empty string when there is
                // no input, to the login screen without checking it or running the lookup.
                navigationDelegate?.navigateToDtcLogin(json.encodeToString(
                    UmCreateNavigationData.serializer(),
                    UmCreateNavigationData(
                        selectedPlan = navigationData,
                        email = emailAddressInput.userInput.value ?: ""
                    )
                ))
            }.just()
        }
    }
}
