/*
 * Drives a password-creation form. The password field's input is mapped to four rule checkbox
 * images, and combined with the confirmation field it sets whether the create button is enabled.
 * One data-state publisher feeds both the error label and the loading button, so a request result
 * shows in both. The checkbox images and the final validation call the same four private
 * predicates, so a rule shown as checked uses the same test as the button.
 */
package com.evtara.media.um.viewmodel.password

import com.evtara.media.um.common.BellMediaError
import com.evtara.media.um.localization.UmKWordTranslation
import com.evtara.media.um.resource.UmBellMediaImageResources
import com.evtara.media.um.usecase.UmErrorUseCase
import com.evtara.media.um.viewmodel.common.MutableLoadingButtonViewModel
import com.evtara.media.um.viewmodel.inputText
import com.evtara.media.um.viewmodel.label
import com.evtara.media.um.viewmodel.list
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.kword.I18N
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.streams.reactive.map
import com.dralanor.trikot.streams.reactive.processors.safeCombine
import com.dralanor.trikot.streams.reactive.startWith
import com.dralanor.trikot.streams.reactive.switchMap
import com.dralanor.trikot.viewmodels.mutable.MutableImageViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableViewModel
import com.dralanor.trikot.viewmodels.properties.InputTextType
import com.dralanor.trikot.viewmodels.properties.SimpleImageFlow
import com.dralanor.trikot.viewmodels.properties.ViewModelAction
import org.reactivestreams.Publisher

/**
 * dataStatePublisher, tapAction and buttonTitle go straight to the create button; i18N and
 * errorUseCase only supply displayed text.
 */
class UmMutablePasswordViewModel<T>(
    i18N: I18N,
    dataStatePublisher: Publisher<DataState<T, Throwable>>,
    tapAction: Publisher<ViewModelAction>,
    errorUseCase: UmErrorUseCase,
    buttonTitle: Publisher<String>
) : MutableViewModel(), UmPasswordViewModel {

    // Each rule image shows a checked or unchecked box following the current password input
    private val numberOfDigitsRuleImage = MutableImageViewModel { _, _ ->
        passwordInput.userInput.map {
            // This is re-evaluated on each emission of the password input, so the box flips as the
            // user types. The other three images follow the same pattern with a different
            // predicate.
            when (isInRange(it)) {
                true -> SimpleImageFlow(UmBellMediaImageResources.PASSWORD_RULE_CHECKBOX_CHECK)
                else -> SimpleImageFlow(UmBellMediaImageResources.PASSWORD_RULE_CHECKBOX_UNCHECK)
            }
        }
    }

    private val uppercaseRuleImage = MutableImageViewModel { _, _ ->
        passwordInput.userInput.map {
            when (getHasAtLeastOneUppercase(it)) {
                true -> SimpleImageFlow(UmBellMediaImageResources.PASSWORD_RULE_CHECKBOX_CHECK)
                else -> SimpleImageFlow(UmBellMediaImageResources.PASSWORD_RULE_CHECKBOX_UNCHECK)
            }
        }
    }

    private val oneNumberRuleImage = MutableImageViewModel { _, _ ->
        passwordInput.userInput.map {
            when (getHasAtLeastOneNumber(it)) {
                true -> SimpleImageFlow(UmBellMediaImageResources.PASSWORD_RULE_CHECKBOX_CHECK)
                else -> SimpleImageFlow(UmBellMediaImageResources.PASSWORD_RULE_CHECKBOX_UNCHECK)
            }
        }
    }

    private val oneSpecialRuleImage = MutableImageViewModel { _, _ ->
        passwordInput.userInput.map {
            when (getHasAtLeastOneSpecial(it)) {
                true -> SimpleImageFlow(UmBellMediaImageResources.PASSWORD_RULE_CHECKBOX_CHECK)
                else -> SimpleImageFlow(UmBellMediaImageResources.PASSWORD_RULE_CHECKBOX_UNCHECK)
            }
        }
    }

    override val passwordRulesLabel = label {
        text = just(i18N.get(UmKWordTranslation.CREATE_PASSWORD_RULES_LABEL))
    }

    override val passwordLabel = label {
        text = just(i18N.get(UmKWordTranslation.CREATE_PASSWORD_PASSWORD_LABEL))
    }

    override val passwordInput = inputText {
        inputType = just(InputTextType.PASSWORD)
        placeholderText = just(i18N.get(UmKWordTranslation.CREATE_PASSWORD_PASSWORD_LABEL))
    }

    override val confirmPasswordLabel = label {
        text = just(i18N.get(UmKWordTranslation.CREATE_PASSWORD_CONFIRM_LABEL))
    }

    override val confirmPasswordInput = inputText {
        inputType = just(InputTextType.PASSWORD)
        placeholderText = just(i18N.get(UmKWordTranslation.CREATE_PASSWORD_CONFIRM_LABEL))
    }

    /**
     * The list order fixes the order in which the rules are shown. Each entry pairs an image
     * defined above with its translated caption.
     */
    override val rules = list<UmPasswordRuleViewModel> {
        elements = just(
            listOf(
                UmMutablePasswordRuleViewModel(numberOfDigitsRuleImage, i18N.get(UmKWordTranslation.CREATE_PASSWORD_RULE_RANGE_LABEL)),
                UmMutablePasswordRuleViewModel(uppercaseRuleImage, i18N.get(UmKWordTranslation.CREATE_PASSWORD_RULE_UPPERCASE_LABEL)),
                UmMutablePasswordRuleViewModel(oneNumberRuleImage, i18N.get(UmKWordTranslation.CREATE_PASSWORD_RULE_NUMBER_LABEL)),
                UmMutablePasswordRuleViewModel(oneSpecialRuleImage, i18N.get(UmKWordTranslation.CREATE_PASSWORD_RULE_SPECIAL_LABEL))
            )
        )
    }

    override val errorLabel = label {
        // startWith(true) keeps the label hidden until the first state arrives, and any non-error
        // state hides it again.
        hidden = dataStatePublisher.map { state -> state !is DataState.Error }.startWith(true)
        // switchMap drops the inner publisher of a previous state when a new one arrives, so a
        // stale error message cannot replace a newer one.
        text = dataStatePublisher.switchMap { state ->
            if (state is DataState.Error) {
                val e = errorUseCase.mapError(state.error)
                // The 403 case is compared by identity and gets a dedicated previous-password
                // message; other errors use the use case's short-message publisher.
                if(e === BellMediaError.HTTP_403) just(i18N.get(UmKWordTranslation.PREVIOUS_PASSWORD_ERROR))
                else errorUseCase.mapShortErrorMessage(e)
            } else just("")
        }
    }

    // Enabled only when both entries match and the password satisfies every rule
    override val createButton = MutableLoadingButtonViewModel(dataStatePublisher, buttonTitle, tapAction = tapAction).apply {
        // The two inputs are paired so that a change in either entry re-runs the validation.
        enabled = passwordInput.userInput.safeCombine(confirmPasswordInput.userInput).map { inputs ->
            validatePasswords(inputs.first, inputs.second)
        }
    }

    private fun validatePasswords(password: String, confirmPassword: String): Boolean {
        // Equality is checked first and && short-circuits, so mismatched entries skip the regex
        // checks. Example: "Abcdefg1!" typed twice has 9 characters and contains A, 1 and !, so it
        // passes; "abcdefg1!" fails the uppercase rule.
        return password == confirmPassword && isInRange(password) && getHasAtLeastOneUppercase(password) && getHasAtLeastOneNumber(
            password
        ) && getHasAtLeastOneSpecial(password)
    }

    private fun isInRange(password: String): Boolean {
        // matches requires the whole string to fit, so 7 characters fails, 8 and 128 pass, and 129
        // fails. "." excludes line terminators, so a newline also fails.
        return password.isNotEmpty() && Regex(".{8,128}").matches(password)
    }

    private fun getHasAtLeastOneUppercase(password: String): Boolean {
        // Only ASCII A–Z count; an accented capital such as É does not.
        return password.isNotEmpty() && Regex(".*[A-Z].*").matches(password)
    }

    private fun getHasAtLeastOneNumber(password: String): Boolean {
        // Only the ASCII digits 0–9 count.
        return password.isNotEmpty() && Regex(".*[0-9].*").matches(password)
    }

    private fun getHasAtLeastOneSpecial(password: String): Boolean {
        // Inside the class, "+-/" is a range from plus to slash, so it also admits comma, hyphen
        // and dot. Characters outside the class, such as space, = or ~, do not satisfy the rule.
        return password.isNotEmpty() && Regex(".*[!@#\$%^&*/(/),.?\":;{}|<>+-/_].*").matches(password)
    }
}
