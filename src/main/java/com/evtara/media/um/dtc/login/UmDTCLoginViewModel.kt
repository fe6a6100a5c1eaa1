/*
 * Groups the child view models that a DTC login screen binds to: labeled email and password
 * inputs, action buttons, an error label and a back-button flag.
 */
package com.evtara.media.um.dtc.login

import com.evtara.media.um.viewmodel.common.UmLoadingButtonViewModel
import com.dralanor.trikot.viewmodels.ButtonViewModel
import com.dralanor.trikot.viewmodels.InputTextViewModel
import com.dralanor.trikot.viewmodels.LabelViewModel
import com.dralanor.trikot.viewmodels.ViewModel

/**
 * Defines the DTC login view model
 */
interface UmDTCLoginViewModel : ViewModel {
    val titleLabel: LabelViewModel
    val emailAddressLabel: LabelViewModel
    val emailAddressInput: InputTextViewModel
    val passwordLabel: LabelViewModel
    val passwordInput: InputTextViewModel
    val forgotPasswordButton: ButtonViewModel
    /**
     * Unlike the other buttons, login uses the loading-button view model type.
     */
    val loginButton: UmLoadingButtonViewModel
    val cancelButton: ButtonViewModel
    val subscribeButton: ButtonViewModel
    val errorLabel: LabelViewModel
    val showNavigationBackButton: Boolean
}
