/*
 * Builds the view models for an email and password login screen and runs the login through a
 * reactive pipeline. When the login action fires with input that passes validation, the
 * credentials are written into a subject. Each new value switches to a fresh login use-case call,
 * and that shared stream feeds the error label, the loading button and a one-shot result handler.
 * On success the handler stores the email and routes through the navigation delegate to go back,
 * select a plan or confirm a plan. Option flags from the navigation data decide portrait lock, the
 * back button, the cancel button and whether the subscribe text is shown.
 */
package com.evtara.media.um.dtc

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.common.BellMediaError
import com.evtara.media.um.dtc.reset.UmDTCResetPasswordNavigationData
import com.evtara.media.um.extensions.multiLet
import com.evtara.media.um.localization.UmKWordTranslation
import com.evtara.media.um.model.LoginCredentials
import com.evtara.media.um.resource.UmBellMediaColorResource
import com.evtara.media.um.resource.UmBellMediaImageResources
import com.evtara.media.um.resource.UmColorResourceProvider
import com.evtara.media.um.services.SecureStorage
import com.evtara.media.um.usecase.DtcLoginUseCase
import com.evtara.media.um.usecase.UmErrorUseCase
import com.evtara.media.um.usecase.impl.DTCLoginNextScreen
import com.evtara.media.um.utils.isValidEmail
import com.evtara.media.um.utils.rangeOf
import com.evtara.media.um.viewmodel.button
import com.evtara.media.um.viewmodel.common.MutableLoadingButtonViewModel
import com.evtara.media.um.viewmodel.common.MutableNavigationBarViewModel
import com.evtara.media.um.viewmodel.common.navigationBar
import com.evtara.media.um.viewmodel.imageResource
import com.evtara.media.um.viewmodel.inputText
import com.evtara.media.um.viewmodel.label
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.datasources.extensions.filterIsError
import com.dralanor.trikot.foundation.concurrent.dispatchQueue.UIThreadDispatchQueue
import com.dralanor.trikot.kword.I18N
import com.dralanor.trikot.streams.reactive.Publishers
import com.dralanor.trikot.streams.reactive.filter
import com.dralanor.trikot.streams.reactive.first
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.streams.reactive.map
import com.dralanor.trikot.streams.reactive.observeOn
import com.dralanor.trikot.streams.reactive.processors.safeCombine
import com.dralanor.trikot.streams.reactive.shared
import com.dralanor.trikot.streams.reactive.startWith
import com.dralanor.trikot.streams.reactive.subscribe
import com.dralanor.trikot.streams.reactive.switchMap
import com.dralanor.trikot.viewmodels.mutable.MutableViewModel
import com.dralanor.trikot.viewmodels.properties.InputTextType
import com.dralanor.trikot.viewmodels.properties.StateSelector
import com.dralanor.trikot.viewmodels.properties.ViewModelAction
import com.dralanor.trikot.viewmodels.text.ColorTransform
import com.dralanor.trikot.viewmodels.text.RichText
import com.dralanor.trikot.viewmodels.text.RichTextRange
import com.dralanor.trikot.viewmodels.text.StyleTransform

import kotlinx.serialization.json.Json

internal class UmDTCLoginViewModelControllerImpl(
    private val loginUseCase: DtcLoginUseCase,
    i18N: I18N,
    json: Json,
    private val errorUseCase: UmErrorUseCase,
    analyticsUseCase: UmAnalyticsTracker,
    navigationData: UMDTCLoginNavigationData,
    colorResourceProvider: UmColorResourceProvider,
    private val secureStorage: SecureStorage
) : UmDTCLoginViewModelController(analyticsUseCase) {

    /**
     * Passed as the second argument of every login call; nothing in this class reassigns it, so
     * every call receives false.
     */
    private var hasAlreadySelectedPlan = false
    /**
     * Holds the latest credentials; a write to it in onLoginTapped is what starts a login.
     */
    private val loginCredentials = Publishers.behaviorSubject<LoginCredentials>()
    private val options = navigationData.options

    /**
     * switchMap drops the previous login call whenever new credentials arrive, and shared lets the
     * error label, the loading button and the result handler observe one execution rather than
     * each starting its own call.
     */
    private val loginExecution = loginCredentials.switchMap {
        loginUseCase.loginAndGetNextScreen(it, hasAlreadySelectedPlan)
    }.shared()

    override val navigationBarViewModel: MutableNavigationBarViewModel = navigationBar {
        navigationBarImage = imageResource(UmBellMediaImageResources.BRAND_DIRECT_NAV_BAR_LOGO)
    }

    override val forcePortraitMode: Boolean = options.contains(DTCLoginOptions.FORCE_PORTRAIT)

    override val viewModel = object : MutableViewModel(), UmDTCLoginViewModel {

        override val emailAddressInput = inputText {
            // Seeded with an empty string, while the password field gets no initial value.
            userInput.value = ""
            inputType = just(InputTextType.EMAIL)
            placeholderText = just(i18N[UmKWordTranslation.LOGIN_EMAIL_PLACEHOLDER])
        }

        override val passwordLabel = label {
            text = just(i18N[UmKWordTranslation.LOGIN_PASSWORD_LABEL])
        }

        override val passwordInput = inputText {
            inputType = just(InputTextType.PASSWORD)
            placeholderText = just(i18N[UmKWordTranslation.LOGIN_PASSWORD_PLACEHOLDER])
        }

        override val errorLabel = label {
            // Hidden until the first state arrives, then visible only while the latest state is an
            // error, so a later Pending or Data hides it again.
            hidden =
                loginExecution.map { !it.isError() }.startWith(true)
            // Only error states reach the text: an error that maps to HTTP_400 shows the password
            // error text, and any other error takes the short message from errorUseCase.
            text = loginExecution.filterIsError().switchMap {
                when (val error = errorUseCase.mapError(it.error)) {
                    BellMediaError.HTTP_400 -> just(i18N[UmKWordTranslation.LOGIN_DTC_ERROR_PASSWORD])
                    else -> errorUseCase.mapShortErrorMessage(error)
                }
            }
            textColor = just(
                StateSelector(
                    ColorTransform(colorResourceProvider[UmBellMediaColorResource.BRAND_COLOR]).color
                )
            )
        }

        override val forgotPasswordButton = button {
            text = just(i18N[UmKWordTranslation.LOGIN_FORGOT_PASSWORD_BUTTON])
            action = just(ViewModelAction {
                // Does nothing when the email field has no value; otherwise the typed email is
                // serialized to JSON as the reset-password navigation argument, whether or not it
                // passes validation.
                emailAddressInput.userInput.value?.let {
                    navigationDelegate?.navigateToForgotPassword(
                        json.encodeToString(
                            UmDTCResetPasswordNavigationData.serializer(),
                            UmDTCResetPasswordNavigationData(it)
                        )
                    )
                }
            })
            textColor = just(
                StateSelector(
                    ColorTransform(colorResourceProvider[UmBellMediaColorResource.LINK_COLOR]).color
                )
            )
        }

        // The button takes its loading and error state from the same shared loginExecution stream
        // the error label uses.
        override val loginButton = MutableLoadingButtonViewModel(
            loginDataSource = loginExecution,
            text = just(i18N[UmKWordTranslation.LOGIN_BUTTON]),
            errorMessage = just(i18N[UmKWordTranslation.LOGIN_BUTTON_ERROR]),
            action = just(ViewModelAction {
                onLoginTapped()
            }
            )
        ).apply {
            // Re-evaluated on every change of either field with the same check onLoginTapped uses,
            // so a valid email with an empty password leaves the button disabled.
            enabled = emailAddressInput.userInput.safeCombine(passwordInput.userInput).map {
                isDataValid(it.first, it.second)
            }
        }

        override val cancelButton = button {
            text = just(i18N[UmKWordTranslation.CANCEL_BUTTON])
            action = just(ViewModelAction {
                navigationDelegate?.navigateBack(false)
            })
            // Hidden unless CANCEL_BUTTON is among the options; cancelling passes false to
            // navigateBack, while a successful GO_BACK login passes true.
            hidden = just(!options.contains(DTCLoginOptions.CANCEL_BUTTON))
        }

        override val titleLabel = label {
            text = just(i18N[UmKWordTranslation.LOGIN_DTC_TITLE])
            textColor = just(
                StateSelector(
                    ColorTransform(colorResourceProvider[UmBellMediaColorResource.BRAND_COLOR]).color
                )
            )
        }

        override val emailAddressLabel = label {
            text = just(i18N[UmKWordTranslation.LOGIN_EMAIL_LABEL])
        }

        override val showNavigationBackButton: Boolean =
            options.contains(DTCLoginOptions.NAV_BACK_BUTTON)

        override val subscribeButton = button {
            val subscribeText = i18N[UmKWordTranslation.LOGIN_PORTAL_SUBSCRIBE_LABEL]
            // Locates the action phrase inside the full subscribe sentence, and both the bold
            // style and the brand colour below are applied to that same range.
            val range =
                subscribeText.rangeOf(i18N[UmKWordTranslation.LOGIN_PORTAL_SUBSCRIBE_LABEL_ACTION])
            richText = just(
                RichText(
                    subscribeText,
                    listOf(
                        RichTextRange(range, StyleTransform(StyleTransform.Style.BOLD)),
                        RichTextRange(
                            range,
                            ColorTransform(colorResourceProvider[UmBellMediaColorResource.BRAND_COLOR])
                        )
                    )
                )
            )
            action = just(ViewModelAction { navigationDelegate?.navigateToSubscribe() })
            // Shown only when SUBSCRIBE_TEXT is among the options.
            hidden = just(!options.contains(DTCLoginOptions.SUBSCRIBE_TEXT))
        }

        // Runs the validation again before writing credentials, so only input that passes
        // isDataValid reaches loginCredentials.
        private fun onLoginTapped() {
            multiLet(
                emailAddressInput.userInput.value,
                passwordInput.userInput.value
            ) { emailAddress, password ->
                if (isDataValid(emailAddress, password)) {
                    // Writing the credentials triggers the switchMap, and the subscription then
                    // takes the first state that is not Pending. That state is delivered on the UI
                    // thread, and the subscription is registered with cancellableManager.
                    loginCredentials.value = LoginCredentials(emailAddress, password)
                    loginExecution.filter { it !is DataState.Pending }
                        .first()
                        .observeOn(UIThreadDispatchQueue())
                        .subscribe(cancellableManager) {
                            onLoginExecutionDataReceived(emailAddress, password, it)
                        }
                }
            }
        }

        // Only a Data state leads to any action here; errors are shown by the error label and the
        // login button instead.
        private fun onLoginExecutionDataReceived(
            username: String,
            oldPassword: String,
            dataState: DataState<DTCLoginNextScreen, Throwable>
        ) {
            when (dataState) {
                is DataState.Data -> {
                    // The email is saved under UM_USER_EMAIL_KEY before any navigation happens,
                    // whichever next screen the use case returns.
                    secureStorage.putString(username, UM_USER_EMAIL_KEY)
                    when (dataState.value) {
                        DTCLoginNextScreen.GO_BACK -> navigationDelegate?.navigateBack(true)
                        DTCLoginNextScreen.SELECT_PLAN -> navigationDelegate?.navigateToSelectPlan()
                        DTCLoginNextScreen.CONFIRM_PLAN -> onLoginNextScreenConfirmPlan()
                        else -> { /* Nothing to do */
                        }
                    }

                }
                else -> {
                    /* Nothing to do */
                }
            }
        }

        // planNavigationData always returns null, so a CONFIRM_PLAN result ends in plan selection,
        // just like SELECT_PLAN.
        private fun onLoginNextScreenConfirmPlan() {
            val data = planNavigationData
            if (data == null) {
                navigationDelegate?.navigateToSelectPlan()
            }
        }

        private val planNavigationData: Nothing?
            get() = null
    }

    /**
     * Shared by the button's enabled flag and the tap handler; any non-empty password counts as
     * valid, so a single character passes.
     */
    private fun isDataValid(emailAddress: String, password: String): Boolean {
        return emailAddress.isValidEmail() && password.isValidPassword()
    }

    private fun String?.isValidPassword(): Boolean {
        return !this.isNullOrEmpty()
    }

    companion object {
        /**
         * Key under which the email of the last successful login is stored in secure storage.
         */
        const val UM_USER_EMAIL_KEY = "um_user_email_key"
    }

}
