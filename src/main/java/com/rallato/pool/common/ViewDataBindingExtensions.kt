package com.rallato.pool.common

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import com.dralanor.trikot.viewmodels.ViewModel

fun ViewDataBinding.setVariables(viewModel: ViewModel?, lifecycleOwner: LifecycleOwner) {
    // binding variable id of the view model
    setVariable(2, viewModel)
    // Bound LiveData only updates the views while this owner is active.
    setLifecycleOwner(lifecycleOwner)
}
