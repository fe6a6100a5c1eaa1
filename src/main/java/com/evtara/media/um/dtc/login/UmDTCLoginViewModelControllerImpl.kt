/*
 * Drives a direct-to-consumer email and password login screen: it builds the label, input and
 * button view models and turns a login tap into a call to the login use case. Setting a value on
 * the credentials subject starts a login through switchMap. That one shared stream feeds the error
 * label, the loading login button and a one-shot subscription that acts on the result. A
 * successful result stores the email in secure storage and then navigates to the screen that the
 * use case names. The navigation options decide orientation, which optional buttons are visible
 * and whether a back button is shown.
 */
package com.evtara.media.um.dtc.login

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.common.BellMediaError
import com.evtara.media.um.dtc.reset.UmDTCResetPasswordNavigationData
import com.evtara.media.um.dtc.subscribe.UmPlanNavigationData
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
import com.evtara.media.um.viewmodel.common.navigationBar
import com.evtara.media.um.viewmodel.consolidation.UmAccountConsolidationNavigationData
import com.evtara.media.um.viewmodel.imageResource
import com.evtara.media.um.viewmodel.inputText
import com.evtara.media.um.viewmodel.label
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.datasources.extensions.filterIsError
import com.dralanor.trikot.foundation.concurrent.dispatchQueue.UIThreadDispatchQueue
import com.dralanor.trikot.kword.I18N
import com.dralanor.trikot.streams.reactive.BehaviorSubject
import com.dralanor.trikot.streams.reactive.Publishers
import com.dralanor.trikot.streams.reactive.filter
import com.dralanor.trikot.streams.reactive.first
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.streams.reactive.map
import com.dralanor.trikot.streams.reactive.observeOn
import com.dralanor.trikot.streams.reactive.shared
import com.dralanor.trikot.streams.reactive.startWith
import com.dralanor.trikot.streams.reactive.subscribe
import com.dralanor.trikot.streams.reactive.switchMap
import com.dralanor.trikot.streams.reactive.processors.safeCombine
import com.dralanor.trikot.viewmodels.mutable.MutableButtonViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableInputTextViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableLabelViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableViewModel
import com.dralanor.trikot.viewmodels.properties.InputTextType
import com.dralanor.trikot.viewmodels.properties.StateSelector
import com.dralanor.trikot.viewmodels.properties.ViewModelAction
import com.dralanor.trikot.viewmodels.text.ColorTransform
import com.dralanor.trikot.viewmodels.text.RichText
import com.dralanor.trikot.viewmodels.text.RichTextRange
import com.dralanor.trikot.viewmodels.text.StyleTransform
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class UmDTCLoginViewModelControllerImpl(
    private val loginUseCase: DtcLoginUseCase,
    i18N: I18N,
    private val json: Json,
    internal val errorUseCase: UmErrorUseCase,
    analyticsUseCase: UmAnalyticsTracker,
    navigationData: UMDTCLoginNavigationData,
    colorResourceProvider: UmColorResourceProvider,
    internal val secureStorage: SecureStorage
) : UmDTCLoginViewModelController(analyticsUseCase) {

    companion object {
        /**
         * Key under which the email of each successful login is written to secure storage, before
         * any navigation happens.
         */
        const val UM_USER_EMAIL_KEY = "um_user_email_key"
    }

    /**
     * Starts empty, so no login runs until onLoginTapped assigns a value.
     */
    private val loginCredentials: BehaviorSubject<LoginCredentials> = Publishers.behaviorSubject()
    private val options = navigationData.options
    override val forcePortraitMode = options.contains(DTCLoginOptions.FORCE_PORTRAIT)
    /**
     * switchMap drops an in-flight login if new credentials arrive, and shared() lets the error
     * label, the login button and the tap subscription watch one execution instead of each
     * starting its own call.
     */
    private val loginExecution = loginCredentials.switchMap { credentials: LoginCredentials ->
        loginUseCase.loginAndGetNextScreen(credentials, hasAlreadySelectedPlan)
    }.shared()

    /**
     * Declared after loginExecution but read only inside its lambda, so the value passed is the
     * one current when a login starts, not at construction.
     */
    private var hasAlreadySelectedPlan = false
    override val navigationBarViewModel = navigationBar {
        navigationBarImage = imageResource(UmBellMediaImageResources.BRAND_DIRECT_NAV_BAR_LOGO)
    }

    override val viewModel: UmDTCLoginViewModel = object : MutableViewModel(), UmDTCLoginViewModel {

        override val titleLabel: MutableLabelViewModel = label {
            text = i18N.get(UmKWordTranslation.LOGIN_DTC_TITLE).just()
            textColor =
                StateSelector(ColorTransform(colorResourceProvider.getColor(UmBellMediaColorResource.BRAND_COLOR)).color).just()
        }
        override val emailAddressLabel = label {
            text = i18N.get(UmKWordTranslation.LOGIN_EMAIL_LABEL).just()
        }
        override val emailAddressInput: MutableInputTextViewModel = inputText {
            // Starting at an empty string rather than null lets the forgot-password action pass an
            // email even when the field was never touched.
            userInput.value = ""
            inputType = InputTextType.EMAIL.just()
            placeholderText = i18N.get(UmKWordTranslation.LOGIN_EMAIL_PLACEHOLDER).just()
        }
        override val passwordLabel: MutableLabelViewModel  = label {
            text = i18N.get(UmKWordTranslation.LOGIN_PASSWORD_LABEL).just()
        }
        override val passwordInput: MutableInputTextViewModel = inputText {
            inputType = InputTextType.PASSWORD.just()
            placeholderText = i18N.get(UmKWordTranslation.LOGIN_PASSWORD_PLACEHOLDER).just()
        }
        override val errorLabel: MutableLabelViewModel = label {
            // startWith(true) keeps the label hidden until the first login emits; after that it is
            // shown only while the latest state is an error.
            hidden = loginExecution.map { !it.isError() }.startWith(true)
            text = loginExecution.filterIsError()
                .switchMap {
                    val error = this@UmDTCLoginViewModelControllerImpl.errorUseCase.mapError(it.error)
                    // A 400 response is shown as the specific password error text; every other
                    // mapped error uses the use case's short message.
                    if (error == BellMediaError.HTTP_400) {
                        i18N.get(UmKWordTranslation.LOGIN_DTC_ERROR_PASSWORD).just()
                    } else {
                        this@UmDTCLoginViewModelControllerImpl.errorUseCase.mapShortErrorMessage(error)
                    }
                }
            textColor = StateSelector(ColorTransform(colorResourceProvider.getColor(UmBellMediaColorResource.BRAND_COLOR)).color)
                .just()
        }

        override val forgotPasswordButton: MutableButtonViewModel = button {
            text = i18N.get(UmKWordTranslation.LOGIN_FORGOT_PASSWORD_BUTTON).just()
            action = ViewModelAction {
                // Skipped only when the input is null; an empty email is still serialized into the
                // reset-password navigation data.
                emailAddressInput.userInput.value?.let { email ->
                    navigationDelegate?.navigateToForgotPassword(
                        json.encodeToString(UmDTCResetPasswordNavigationData(email))
                    )

                }
            }.just()
            textColor = StateSelector(ColorTransform(colorResourceProvider.getColor(UmBellMediaColorResource.LINK_COLOR)).color).just()
        }
        override val loginButton: MutableLoadingButtonViewModel<DTCLoginNextScreen> = MutableLoadingButtonViewModel(
            loginExecution,
            i18N.get(UmKWordTranslation.LOGIN_BUTTON).just(),
            i18N.get(UmKWordTranslation.LOGIN_BUTTON_ERROR).just(),
            ViewModelAction { onLoginTapped() }.just()
        ).apply {
            // Recomputed on every change to either input, so the button enables only when both
            // values pass isDataValid.
            enabled = emailAddressInput.userInput.safeCombine(passwordInput.userInput).map { isDataValid(it.first, it.second) }
        }

        override val cancelButton: MutableButtonViewModel = button {
            text = i18N.get(UmKWordTranslation.CANCEL_BUTTON).just()
            action = ViewModelAction {
                navigationDelegate?.navigateBack(false)
            }.just()
            // Hidden unless the navigation options include CANCEL_BUTTON; the same pattern gates
            // the subscribe text below.
            hidden = (!options.contains(DTCLoginOptions.CANCEL_BUTTON)).just()
        }
        override val showNavigationBackButton: Boolean = options.contains(DTCLoginOptions.NAV_BACK_BUTTON)

        override val subscribeButton: MutableButtonViewModel = button {
            val label = i18N.get(UmKWordTranslation.LOGIN_PORTAL_SUBSCRIBE_LABEL)
            val actionLabel = i18N.get(UmKWordTranslation.LOGIN_PORTAL_SUBSCRIBE_LABEL_ACTION)
            // The bold and brand-color styles below both apply to the range where the action text
            // sits inside the full label.
            val actionRange = label.rangeOf(actionLabel)
            val richtext = RichText(
                label,
                listOf(
                    RichTextRange(actionRange, StyleTransform(StyleTransform.Style.BOLD)),
                    RichTextRange(
                        actionRange,
                        ColorTransform(colorResourceProvider.getColor(UmBellMediaColorResource.BRAND_COLOR))
                    )

                )
            )
            richText = richtext.just()
            action = ViewModelAction {
                navigationDelegate?.navigateToSubscribe(json.encodeToString(UmPlanNavigationData.subscribeNavigationPlan()))
            }.just()
            hidden = (!options.contains(DTCLoginOptions.SUBSCRIBE_TEXT)).just()
        }

        private fun onLoginTapped() {
            // Runs only when both inputs are non-null, and validity is checked again here even
            // though the button's enabled state already depends on it.
            multiLet(emailAddressInput.userInput.value, passwordInput.userInput.value) { emailAddress, password ->
                if (isDataValid(emailAddress, password)) {
                    // Assigning the subject triggers loginExecution through switchMap; the
                    // subscription below then waits for the outcome of this attempt.
                    loginCredentials.value = LoginCredentials(emailAddress, password)
                    // Pending states are filtered out so first() yields the finished Data or error
                    // result; the callback is moved to the UI thread because it navigates, and it
                    // is tied to the controller's cancellableManager.
                    loginExecution.filter { it !is DataState.Pending<*, *> }.first().observeOn(UIThreadDispatchQueue())
                        .subscribe(this@UmDTCLoginViewModelControllerImpl.cancellableManager) {
                            onLoginExecutionDataReceived(emailAddress, password, it)
                        }
                }
            }
        }

        // Only Data states are handled; errors fall through silently here because the error label
        // already reacts to them.
        private fun onLoginExecutionDataReceived(
            username: String,
            oldPassword: String,
            dataState: DataState<DTCLoginNextScreen, Throwable>
        ) {
            (dataState as? DataState.Data)?.let {
                // Written before the branch, so every successful result stores the email,
                // including DTC_LOGIN, which otherwise does nothing.
                secureStorage.putString(key = UM_USER_EMAIL_KEY, value = username)
                when (it.value) {
                    DTCLoginNextScreen.CONFIRM_PLAN -> {
                        onLoginNextScreenConfirmPlan()
                    }
                    DTCLoginNextScreen.GO_BACK -> {
                        navigationDelegate?.navigateBack(true)
                    }
                    DTCLoginNextScreen.SELECT_PLAN -> {
                        navigationDelegate?.navigateToSelectPlan()
                    }
                    DTCLoginNextScreen.CONSOLIDATION -> {
                        // The email, the password as entered and the plan flag are serialized into
                        // the consolidation screen's navigation data.
                        val data =
                            UmAccountConsolidationNavigationData(username, oldPassword, hasAlreadySelectedPlan)
                        navigationDelegate?.navigateToAccountConsolidation(
                            json.encodeToString(data)
                        )
                    }
                    // A fresh login is never an already consolidated account, so this does not
                    // occur here.
                    DTCLoginNextScreen.DTC_LOGIN -> Unit
                }
            }
        }

        private fun onLoginNextScreenConfirmPlan() {
            // getPlanNavigationData returns null, so this branch goes through run and navigates to
            // plan selection.
            getPlanNavigationData() ?: run {
                // No plan data: let the user select a plan
                navigationDelegate?.navigateToSelectPlan()
            }
        }

        private fun getPlanNavigationData(): Nothing? {
            return null;
        }
    }

    private fun isDataValid(emailInput: String?, password: String?): Boolean {
        return emailInput.isValidEmail() && password.isValidPassword()
    }

    private fun String?.isValidPassword(): Boolean {
        // Any non-null, non-empty string counts as valid; no length or character rules are
        // applied.
        return !this.isNullOrEmpty()
    }

}
