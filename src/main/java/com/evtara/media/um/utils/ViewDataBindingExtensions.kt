/*
 * Sets the binding's generated viewModel and lifecycleOwnerWrapper variables. It then attaches the
 * lifecycle owner so that LiveData in binding expressions is observed and updates only while that
 * lifecycle is active.
 */
package com.evtara.media.um.utils

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner

import com.evtara.media.um.android.BR
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper
import com.dralanor.trikot.viewmodels.ViewModel

fun ViewDataBinding.setVariables(viewModel: ViewModel, lifecycleOwner: LifecycleOwner) {
    setVariable(BR.viewModel, viewModel)
    setVariable(BR.lifecycleOwnerWrapper, LifecycleOwnerWrapper(lifecycleOwner))
    setLifecycleOwner(lifecycleOwner)
}
