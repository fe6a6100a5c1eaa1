/*
 * Describes the create-password screen as labels plus one composite UmPasswordViewModel from the
 * common password package, which handles the entry itself.
 */
package com.evtara.media.um.dtc.subscribe

import com.evtara.media.um.viewmodel.password.UmPasswordViewModel
import com.dralanor.trikot.viewmodels.LabelViewModel
import com.dralanor.trikot.viewmodels.ViewModel

interface UmCreatePasswordViewModel : ViewModel {
    val titleLabel: LabelViewModel
    val subtitleLabel: LabelViewModel
    val emailAddressLabel: LabelViewModel
    val password: UmPasswordViewModel
}
