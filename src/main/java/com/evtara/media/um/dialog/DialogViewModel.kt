/*
 * Read-only contract for the dialog's title, message, buttons and optional input.
 */
package com.evtara.media.um.dialog

import com.dralanor.trikot.viewmodels.ViewModel

interface DialogViewModel : ViewModel {
    val title: String
    val message: String
    val buttons: List<UmDialogButton>
    val input: DialogInput?
}
