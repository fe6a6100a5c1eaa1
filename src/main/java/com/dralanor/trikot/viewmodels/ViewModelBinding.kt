package com.dralanor.trikot.viewmodels

import android.view.View
import com.dralanor.trikot.viewmodels.properties.ViewModelAction

/**
 * Binds what every view model has: hidden sets the view GONE. A null model or wrapper only drops
 * the previous binding.
 */
fun bindViewModel(view: View, viewModel: ViewModel?, lifecycleOwnerWrapper: LifecycleOwnerWrapper?) {
    val cancellableManager = ViewBindings.renew(view, "viewModel")
    val owner = lifecycleOwnerWrapper?.lifecycleOwner ?: return
    viewModel?.hidden?.observe(cancellableManager, owner) { hidden ->
        view.visibility = if (hidden) View.GONE else View.VISIBLE
    }
}

@JvmName("bindViewModelOnView")
fun View.bindViewModel(viewModel: ViewModel?, lifecycleOwnerWrapper: LifecycleOwnerWrapper?) {
    bindViewModel(this, viewModel, lifecycleOwnerWrapper)
}

/**
 * A tap executes the model's action with the view; ViewModelAction.none leaves the view not
 * clickable.
 */
fun bindAction(view: View, viewModel: ViewModel?, lifecycleOwnerWrapper: LifecycleOwnerWrapper?) {
    val cancellableManager = ViewBindings.renew(view, "action")
    val owner = lifecycleOwnerWrapper?.lifecycleOwner ?: return
    viewModel?.action?.observe(cancellableManager, owner) { action ->
        if (action == ViewModelAction.none) {
            view.setOnClickListener(null)
            view.isClickable = false
        } else {
            view.setOnClickListener { action.execute(it) }
        }
    }
}

@JvmName("bindActionOnView")
fun View.bindAction(viewModel: ViewModel?, lifecycleOwnerWrapper: LifecycleOwnerWrapper?) {
    bindAction(this, viewModel, lifecycleOwnerWrapper)
}
