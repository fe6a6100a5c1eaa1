/*
 * Declares what a password-creation screen shows: an error label, a password input and a
 * confirmation input with their labels, a heading for the rules, a list of rule items, and a
 * create button with a loading state.
 */
package com.evtara.media.um.viewmodel.password

import com.evtara.media.um.viewmodel.common.UmLoadingButtonViewModel
import com.dralanor.trikot.viewmodels.InputTextViewModel
import com.dralanor.trikot.viewmodels.LabelViewModel
import com.dralanor.trikot.viewmodels.ListViewModel
import com.dralanor.trikot.viewmodels.ViewModel

interface UmPasswordViewModel: ViewModel {

    val errorLabel: LabelViewModel

    val passwordInput: InputTextViewModel
    val confirmPasswordInput: InputTextViewModel

    val passwordRulesLabel: LabelViewModel
    val passwordLabel: LabelViewModel
    val confirmPasswordLabel: LabelViewModel

    val rules: ListViewModel<UmPasswordRuleViewModel>

    val createButton: UmLoadingButtonViewModel
}
