/*
 * Read-only contract for a button view model that shows two separate labels.
 */
package com.evtara.media.um.viewmodel.component

import com.dralanor.trikot.viewmodels.LabelViewModel
import com.dralanor.trikot.viewmodels.ViewModel

interface UmMultiLabelButtonViewModel : ViewModel {

    val firstLabel: LabelViewModel
    val secondLabel: LabelViewModel
}
