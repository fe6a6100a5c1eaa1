/*
 * Base for an Android lifecycle ViewModel that holds a shared view model and a weakly referenced
 * navigation delegate. Dialog and message requests are forwarded to that delegate. Subclasses
 * supply viewModel and may override navigationBarViewModel and handleDialogAction. Work registered
 * with cancellableManager is cancelled when Android clears this ViewModel.
 */
package com.evtara.media.um.common

import com.evtara.media.um.dialog.DialogInput
import com.evtara.media.um.dialog.DialogViewData
import com.evtara.media.um.dialog.UmDialogButton
import com.evtara.media.um.viewmodel.common.MutableNavigationBarViewModel
import com.evtara.media.um.viewmodel.common.UmBaseNavigationDelegate
import com.evtara.media.um.viewmodel.common.UmNavigationBarViewModel
import com.dralanor.trikot.foundation.concurrent.MrFreeze
import com.dralanor.trikot.foundation.ref.weakAtomicReference
import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.dralanor.trikot.viewmodels.ViewModel

abstract class UmBaseViewModelController<NavigationDelegate: UmBaseNavigationDelegate, VM: ViewModel>: androidx.lifecycle.ViewModel() {

    /**
     * Held through weakAtomicReference, so the controller does not keep the delegate alive. While
     * it is null, showDialog and showMessage do nothing.
     */
    var navigationDelegate: NavigationDelegate? by weakAtomicReference()

    protected val cancellableManager = CancellableManager()

    abstract val viewModel: VM

    open val navigationBarViewModel: UmNavigationBarViewModel = MutableNavigationBarViewModel()

    override fun onCleared() {
        super.onCleared()
        // Runs after the superclass cleanup and cancels everything registered with
        // cancellableManager.
        cancellableManager.cancel()
    }

    /**
     * Default does nothing with the action id or the extras.
     */
    open fun handleDialogAction(actionId: String?, extra: Map<String, Any?> = emptyMap()) {
    }

    fun showDialog(title: String, message: String, buttons: Array<UmDialogButton>, input: DialogInput? = null) {
        // Converts the DialogViewData to JSON and freezes it with MrFreeze before passing it to
        // the delegate.
        navigationDelegate?.showDialog(
            MrFreeze.freeze(
                DialogViewData(
                    title = title,
                    message = message,
                    buttons = buttons.toList(),
                    input = input
                ).toJson()
            )
        )
    }

    fun showMessage(message: String) {
        navigationDelegate?.showMessage(message)
    }
}
