/*
 * Declares the view model contract for the debug screen: an environment picker section, a save
 * button, and a push-token section whose copy and share buttons pair with the debug navigation
 * callbacks.
 */
package com.rallato.pool.sdk.viewmodel.debug

import com.dralanor.trikot.viewmodels.ButtonViewModel
import com.dralanor.trikot.viewmodels.LabelViewModel
import com.dralanor.trikot.viewmodels.PickerViewModel
import com.dralanor.trikot.viewmodels.ViewModel
import com.rallato.pool.sdk.environment.Environment

interface DebugViewModel : ViewModel {
    val environmentsPicker: PickerViewModel<Environment>
    val environmentsPickerLabel: LabelViewModel

    val saveButton: ButtonViewModel

    val brazeTokenSectionTitle: LabelViewModel
    val brazeTokenValue: LabelViewModel
    val brazeTokenCopyButton: ButtonViewModel
    val brazeTokenShareButton: ButtonViewModel
}
