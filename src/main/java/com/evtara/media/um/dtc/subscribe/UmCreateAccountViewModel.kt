/*
 * Describes the create-account screen, where a new email is entered, as child view models.
 * UmCreateAccountViewModelController pairs it with UmCreateAccountNavigationDelegate.
 */
package com.evtara.media.um.dtc.subscribe

import com.evtara.media.um.viewmodel.common.UmLoadingButtonViewModel
import com.dralanor.trikot.viewmodels.ButtonViewModel
import com.dralanor.trikot.viewmodels.ImageViewModel
import com.dralanor.trikot.viewmodels.InputTextViewModel
import com.dralanor.trikot.viewmodels.LabelViewModel
import com.dralanor.trikot.viewmodels.ViewModel

interface UmCreateAccountViewModel : ViewModel {
    val titleLabel: LabelViewModel
    val subtitleLabel: LabelViewModel
    val emailIcon: ImageViewModel
    val emailAddressLabel: LabelViewModel
    val emailAddressInput: InputTextViewModel
    /**
     * Typed as UmLoadingButtonViewModel, unlike signInButton below, which is a plain
     * ButtonViewModel.
     */
    val continueButton: UmLoadingButtonViewModel
    val signInButton: ButtonViewModel
    val errorLabel: LabelViewModel
}
