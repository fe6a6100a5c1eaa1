/*
 * Read-only contract for the consolidation screen: two labels plus a password-creation component.
 * Implementations expose it, and the controller type is parameterized on it.
 */
package com.evtara.media.um.viewmodel.consolidation

import com.evtara.media.um.viewmodel.password.UmPasswordViewModel
import com.dralanor.trikot.viewmodels.LabelViewModel
import com.dralanor.trikot.viewmodels.ViewModel

interface UmAccountConsolidationViewModel : ViewModel {
    val title: LabelViewModel
    val description: LabelViewModel
    val createPassword: UmPasswordViewModel
}
