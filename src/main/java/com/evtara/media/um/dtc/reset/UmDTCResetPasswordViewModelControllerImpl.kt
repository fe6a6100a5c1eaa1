/*
 * Runs a two-step password-reset screen. Two subjects hold the email for a first send and for a
 * resend, and each is switch-mapped into a shared request stream from the reset use case. Whether
 * the first request has produced data decides the message text and both buttons' labels and tap
 * actions, so the screen moves from "send or cancel" to "continue or resend". The error label
 * follows whichever request is current and turns its failure into localized text. Tapping a button
 * writes the input's current email into the matching subject, which starts the request; a newer
 * email drops the earlier request through switchMap.
 */
package com.evtara.media.um.dtc.reset

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.common.BellMediaError
import com.evtara.media.um.localization.UmKWordTranslation
import com.evtara.media.um.resource.UmBellMediaColorResource
import com.evtara.media.um.resource.UmBellMediaImageResources
import com.evtara.media.um.resource.UmColorResourceProvider
import com.evtara.media.um.usecase.ResetPasswordUseCase
import com.evtara.media.um.usecase.UmErrorUseCase
import com.evtara.media.um.utils.isValidEmail
import com.evtara.media.um.viewmodel.common.MutableNavigationBarViewModel
import com.evtara.media.um.viewmodel.common.MutableLoadingButtonViewModel
import com.evtara.media.um.viewmodel.common.navigationBar
import com.evtara.media.um.viewmodel.imageResource
import com.evtara.media.um.viewmodel.inputText
import com.evtara.media.um.viewmodel.label
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.kword.I18N
import com.dralanor.trikot.streams.reactive.BehaviorSubject
import com.dralanor.trikot.streams.reactive.Publishers
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.streams.reactive.map
import com.dralanor.trikot.streams.reactive.shared
import com.dralanor.trikot.streams.reactive.startWith
import com.dralanor.trikot.streams.reactive.switchMap
import com.dralanor.trikot.viewmodels.mutable.MutableInputTextViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableLabelViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableViewModel
import com.dralanor.trikot.viewmodels.properties.StateSelector
import com.dralanor.trikot.viewmodels.properties.ViewModelAction
import com.dralanor.trikot.viewmodels.text.ColorTransform
import org.reactivestreams.Publisher

/**
 * navigationData only supplies the email that is prefilled into the input field.
 */
class UmDTCResetPasswordViewModelControllerImpl(
    navigationData: UmDTCResetPasswordNavigationData,
    i18N: I18N,
    resetPasswordUseCase: ResetPasswordUseCase,
    errorUseCase: UmErrorUseCase,
    analyticsUseCase: UmAnalyticsTracker,
    colorResourceProvider: UmColorResourceProvider
) : UmDTCResetPasswordViewModelController(analyticsUseCase) {
    /**
     * Written only by the primary button's tap action; each new value switches
     * resetPasswordExecution to a fresh request for that email.
     */
    val resetPasswordEmail: BehaviorSubject<String> = Publishers.behaviorSubject()
    /**
     * shared() lets the success flag, the labels and the primary button all subscribe without each
     * calling the use case again.
     */
    val resetPasswordExecution: Publisher<DataState<Unit, Throwable>> = resetPasswordEmail.switchMap {
        resetPasswordUseCase.resetPassword(it)
    }.shared()

    /**
     * Written only by the secondary button, which resends only once the first send has succeeded.
     */
    val resendResetPasswordEmail: BehaviorSubject<String> = Publishers.behaviorSubject()
    val resendResetPasswordExecution: Publisher<DataState<Unit, Throwable>> = resendResetPasswordEmail.switchMap {
        resetPasswordUseCase.resetPassword(it)
    }.shared()

    // Once the first request has succeeded, the state follows the resend request instead
    val resetPasswordGlobalExecution: Publisher<DataState<Unit, Throwable>> =
        resetPasswordExecution.switchMap { if (it.hasData()) resendResetPasswordExecution else resetPasswordExecution }.shared()

    /**
     * The value is false until the first request yields data, and it also falls back to false on a
     * later error or non-data state. A resend never changes it, so after one success the screen
     * stays in its second step.
     */
    val resetPasswordSuccess: Publisher<Boolean> = resetPasswordExecution.map { result -> result.hasData() }.startWith(false)

    override val navigationBarViewModel: MutableNavigationBarViewModel =
        navigationBar {
            navigationBarImage = imageResource(UmBellMediaImageResources.BRAND_DIRECT_NAV_BAR_LOGO)
        }

    /**
     * Every child view model reads the streams above, so the field order inside this object does
     * not affect behaviour.
     */
    override val viewModel: UmDTCResetPasswordViewModel =
        object : MutableViewModel(), UmDTCResetPasswordViewModel {

            override val titleLabel: MutableLabelViewModel = label {
                text = just(i18N.get(UmKWordTranslation.PASSWORD_RESET_TITLE))
                textColor = just(
                    StateSelector(
                        ColorTransform(colorResourceProvider.getColor(UmBellMediaColorResource.BRAND_COLOR)).color
                    )
                )
            }

            override val emailAddressInput: MutableInputTextViewModel = inputText {
                // Seeded with navigationData.email; the primary button's enabled flag and both tap
                // actions read this subject's current value.
                userInput = Publishers.behaviorSubject(navigationData.email)
                placeholderText = just(i18N.get(UmKWordTranslation.LOGIN_EMAIL_PLACEHOLDER))
            }

            override val messageLabel: MutableLabelViewModel = label {
                text = resetPasswordSuccess.map { success ->
                    if (success) i18N.get(UmKWordTranslation.PASSWORD_RESET_COMPLETED) else i18N.get(
                        UmKWordTranslation.PASSWORD_RESET_MESSAGE
                    )
                }
                textColor = just(
                    StateSelector(
                        ColorTransform(
                            colorResourceProvider.getColor(
                                UmBellMediaColorResource.MAIN_TEXT_COLOR
                            )
                        ).color
                    )
                )
                // The message is hidden only when the first request has failed. A failed resend
                // leaves it visible, with the completed text.
                hidden = resetPasswordExecution.map { it.isError() }
            }

            override val errorLabel = label {
                // A 404 gets a specific "email not found" text, other errors use the error use
                // case's short message, and non-error states clear the label to "". For example, a
                // failed resend after a successful first send still shows here, because the global
                // stream has switched to the resend.
                text = resetPasswordGlobalExecution.switchMap {
                    when (it) {
                        is DataState.Error -> {
                            when (val mappedError = errorUseCase.mapError(it.error)) {
                                BellMediaError.HTTP_404 -> just(i18N.get(UmKWordTranslation.ERROR_RESET_PASSWORD_EMAIL_NOT_FOUND))
                                else -> {
                                    errorUseCase.mapShortErrorMessage(mappedError)
                                }
                            }
                        }
                        else -> just("")
                    }
                }.startWith("")
                textColor = just(
                    StateSelector(
                        ColorTransform(
                            colorResourceProvider.getColor(
                                UmBellMediaColorResource.BRAND_COLOR
                            )
                        ).color
                    )
                )
                // The label starts hidden and is shown only while the current request is in error.
                hidden = resetPasswordGlobalExecution.map { !it.isError() }.startWith(true)
            }

            // The button's loading state follows only the first request and not the resend.
            override val primaryButton: MutableLoadingButtonViewModel<Unit> = MutableLoadingButtonViewModel(
                resetPasswordExecution,
                resetPasswordSuccess.map { success ->
                    if (success) i18N.get(UmKWordTranslation.CONTINUE_BUTTON) else i18N.get(
                        UmKWordTranslation.PASSWORD_RESET_SEND_EMAIL
                    )
                },
                tapAction = resetPasswordSuccess.map { success ->
                    if (success) {
                        ViewModelAction {
                            // Once the email has been sent, the primary button acts as "continue"
                            // and leaves the screen.
                            navigationDelegate?.navigateBack()
                        }
                    } else {
                        ViewModelAction {
                            trackEvent("send reset password email")
                            // This assignment is what triggers the request. Sending the same email
                            // again pushes a new value, so switchMap starts a new request.
                            resetPasswordEmail.value = emailAddressInput.userInput.value
                        }
                    }
                }
            ).apply {
                // Disabled whenever the input is not a valid email, in both steps, including while
                // it acts as "continue".
                enabled = emailAddressInput.userInput.map { it.isValidEmail() }
            }

            // The loading state tracks the resend request only.
            override val secondaryButton: MutableLoadingButtonViewModel<Unit> = MutableLoadingButtonViewModel(
                resendResetPasswordExecution,
                resetPasswordSuccess.map { success ->
                    if (success) i18N.get(UmKWordTranslation.PASSWORD_RESET_RESEND_EMAIL) else i18N.get(UmKWordTranslation.CANCEL_BUTTON)
                },
                tapAction = resetPasswordSuccess.map { success ->
                    if (success) {
                        ViewModelAction {
                            // The resend uses the input as it is now, which may differ from the
                            // email used for the first send.
                            resendResetPasswordEmail.value = emailAddressInput.userInput.value
                        }
                    } else {
                        ViewModelAction {
                            // Before any success, this button acts as "cancel" and leaves the
                            // screen.
                            navigationDelegate?.navigateBack()
                        }
                    }
                }
            )
        }
}
