/*
 * Builds the dialog view model once, at construction, from the given data.
 */
package com.evtara.media.um.dialog

class DialogViewModelControllerImpl(dialogViewData: DialogViewData) : DialogViewModelController() {
    override val viewModel: DialogViewModelImpl = DialogViewModelImpl(dialogViewData)
}
