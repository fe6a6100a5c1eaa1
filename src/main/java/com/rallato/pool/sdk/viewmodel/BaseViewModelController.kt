/*
 * Base Android ViewModel that owns a framework view model and tracks whether its screen is
 * visible. It keeps two cancellation scopes. The protected cancellableManager lasts until
 * onCleared. A second manager is passed to onVisible and swapped for a fresh one each time
 * onHidden runs. Work that must stop when the screen hides belongs on the manager received in
 * onVisible(CancellableManager).
 */
package com.rallato.pool.sdk.viewmodel

import com.dralanor.trikot.foundation.concurrent.AtomicReference
import com.dralanor.trikot.foundation.ref.weakAtomicReference
import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.dralanor.trikot.streams.cancellable.CancellableManagerProvider
import com.dralanor.trikot.viewmodels.ViewModel

abstract class BaseViewModelController<NavigationDelegate : BaseNavigationDelegate, VM : ViewModel> :
    androidx.lifecycle.ViewModel() {

    abstract val viewModel: VM

    /**
     * Nullable and held through weakAtomicReference, so callers must handle null.
     */
    var navigationDelegate: NavigationDelegate? by weakAtomicReference()
    protected val cancellableManager = CancellableManager()
    private val onVisibleToOnHiddenCancellableManagerProvider = CancellableManagerProvider()
    /**
     * Created eagerly so the first onVisible already has a scope; each cancelPreviousAndCreate
     * call cancels the manager it replaces.
     */
    private val onVisibleToOnHiddenCancellableManagerRef = AtomicReference(onVisibleToOnHiddenCancellableManagerProvider.cancelPreviousAndCreate())
    private val onVisibleToOnHiddenCancellableManager
        get() = onVisibleToOnHiddenCancellableManagerRef.value

    private val isVisibleRef = AtomicReference(false)
    val isVisible
        get() = isVisibleRef.value

    open fun onReady() {}

    public override fun onCleared() {
        super.onCleared()
        cancellableManager.cancel()
    }

    fun onVisible() {
        onVisible(onVisibleToOnHiddenCancellableManager)
    }

    protected open fun onVisible(cancellableManager: CancellableManager) {
        // Overrides must call super or isVisible stays unchanged; the value just read is passed as
        // the expected current value.
        isVisibleRef.setOrThrow(isVisibleRef.value , true)
    }

    /**
     * Overrides must call super, or the per-visibility manager is never cancelled and replaced.
     */
    open fun onHidden() {
        isVisibleRef.setOrThrow(isVisibleRef.value, false)
        onVisibleToOnHiddenCancellableManagerRef.setOrThrow(
            onVisibleToOnHiddenCancellableManager,
            onVisibleToOnHiddenCancellableManagerProvider.cancelPreviousAndCreate()
        )
    }
}
