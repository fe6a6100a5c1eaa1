/*
 * Describes what the login portal screen shows: a title label, a subtitle label, two multi-label
 * buttons for the two login choices and a subscribe button.
 */
package com.evtara.media.um.loginportal

import com.evtara.media.um.viewmodel.component.UmMultiLabelButtonViewModel
import com.dralanor.trikot.viewmodels.ButtonViewModel
import com.dralanor.trikot.viewmodels.LabelViewModel
import com.dralanor.trikot.viewmodels.ViewModel

interface UmLoginPortalViewModel : ViewModel {
    val titleLabel: LabelViewModel
    val subtitleLabel: LabelViewModel
    val dtcLoginMultiLabelButton: UmMultiLabelButtonViewModel
    val bduLoginMultiLabelButton: UmMultiLabelButtonViewModel
    val subscribeButton: ButtonViewModel
}
