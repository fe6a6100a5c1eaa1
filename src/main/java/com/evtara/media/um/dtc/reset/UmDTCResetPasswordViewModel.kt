/*
 * Describes the reset-password screen's state as a set of child view models.
 * UmDTCResetPasswordViewModelController is parameterised with this interface and pairs it with its
 * navigation delegate.
 */
package com.evtara.media.um.dtc.reset

import com.evtara.media.um.viewmodel.common.UmLoadingButtonViewModel
import com.dralanor.trikot.viewmodels.InputTextViewModel
import com.dralanor.trikot.viewmodels.LabelViewModel
import com.dralanor.trikot.viewmodels.ViewModel

interface UmDTCResetPasswordViewModel : ViewModel {
    val titleLabel: LabelViewModel
    val messageLabel: LabelViewModel
    val errorLabel: LabelViewModel
    val emailAddressInput: InputTextViewModel
    val primaryButton: UmLoadingButtonViewModel
    val secondaryButton: UmLoadingButtonViewModel
}
