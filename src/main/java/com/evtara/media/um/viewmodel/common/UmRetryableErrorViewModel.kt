/*
 * Defines an error panel view model with title and message labels plus cancel and retry buttons.
 */
package com.evtara.media.um.viewmodel.common

import com.dralanor.trikot.viewmodels.ButtonViewModel
import com.dralanor.trikot.viewmodels.LabelViewModel
import com.dralanor.trikot.viewmodels.ViewModel

interface UmRetryableErrorViewModel : ViewModel {
    val titleLabel: LabelViewModel
    val messageLabel: LabelViewModel
    val cancelButton: ButtonViewModel
    val retryButton: ButtonViewModel
}
