/*
 * Web view model for the BDU login screen, with an added account label.
 */
package com.evtara.media.um.bdu

import com.evtara.media.um.common.WebViewModel
import com.dralanor.trikot.viewmodels.LabelViewModel

interface BduLoginViewModel: WebViewModel {
    val myAccountLabel: LabelViewModel
}
