/*
 * Describes the login screen's bindable parts: labels and text inputs for email and password, an
 * error label, and buttons for login, subscribe, forgot password and cancel.
 */
package com.evtara.media.um.dtc

import com.evtara.media.um.viewmodel.common.UmLoadingButtonViewModel
import com.dralanor.trikot.viewmodels.ButtonViewModel
import com.dralanor.trikot.viewmodels.InputTextViewModel
import com.dralanor.trikot.viewmodels.LabelViewModel
import com.dralanor.trikot.viewmodels.ViewModel

interface UmDTCLoginViewModel : ViewModel {
    val titleLabel: LabelViewModel
    val showNavigationBackButton: Boolean

    val emailAddressLabel: LabelViewModel
    val emailAddressInput: InputTextViewModel

    val passwordLabel: LabelViewModel
    val passwordInput: InputTextViewModel

    val errorLabel: LabelViewModel

    /**
     * The login button alone uses a loading-capable type; the other buttons are plain.
     */
    val loginButton: UmLoadingButtonViewModel
    val subscribeButton: ButtonViewModel
    val forgotPasswordButton: ButtonViewModel
    val cancelButton: ButtonViewModel
}
