/*
 * Mutable implementation of the two-label button contract.
 */
package com.evtara.media.um.viewmodel.component.mutable

import com.evtara.media.um.viewmodel.component.UmMultiLabelButtonViewModel
import com.dralanor.trikot.viewmodels.LabelViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableLabelViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableViewModel

class UmMutableMultiLabelButtonViewModel : MutableViewModel(), UmMultiLabelButtonViewModel {
    /**
     * Both labels start as new, empty MutableLabelViewModel instances. They are var so a builder
     * block can replace them with configured labels.
     */
    override var firstLabel: LabelViewModel = MutableLabelViewModel()
    override var secondLabel: LabelViewModel = MutableLabelViewModel()
}
