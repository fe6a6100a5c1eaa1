/*
 * Sets each property once from the dialog data at construction. They are vals and are never
 * reassigned.
 */
package com.evtara.media.um.dialog

import com.dralanor.trikot.viewmodels.mutable.MutableViewModel

class DialogViewModelImpl(dialogViewData: DialogViewData) : MutableViewModel(), DialogViewModel {

    override val title = dialogViewData.title
    override val message = dialogViewData.message
    override val buttons = dialogViewData.buttons
    override val input = dialogViewData.input

}
