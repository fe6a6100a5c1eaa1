/*
 * Builder helpers for view models. Each one creates a mutable view model, runs the caller's
 * closure on it as the receiver to set its properties, and returns it, so screens can be declared
 * as nested blocks.
 */
package com.evtara.media.um.viewmodel

import com.dralanor.trikot.viewmodels.ListItemViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableButtonViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableImageViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableInputTextViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableLabelViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableListViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableViewModel
import com.dralanor.trikot.viewmodels.mutable.simpleImageFlowProvider
import com.dralanor.trikot.viewmodels.resource.ImageResource

inline fun view(@BuilderInference closure: (MutableViewModel.() -> Unit)): MutableViewModel {
    return MutableViewModel().apply(closure)
}

inline fun label(@BuilderInference closure: (MutableLabelViewModel.() -> Unit)): MutableLabelViewModel {
    return MutableLabelViewModel().apply(closure)
}

inline fun button(@BuilderInference closure: (MutableButtonViewModel.() -> Unit)): MutableButtonViewModel {
    return MutableButtonViewModel().apply(closure)
}

inline fun inputText(@BuilderInference closure: (MutableInputTextViewModel.() -> Unit)): MutableInputTextViewModel {
    return MutableInputTextViewModel().apply(closure)
}

/**
 * The image model starts from a flow provider built from the given resource. The optional closure
 * is noinline because it may be null, and when it is null the model is returned unconfigured.
 */
inline fun imageResource(imageResource: ImageResource, @BuilderInference noinline closure: (MutableImageViewModel.() -> Unit)? = null): MutableImageViewModel {
    return MutableImageViewModel(simpleImageFlowProvider(imageResource = imageResource)).apply { closure?.invoke(this) }
}

/**
 * Unlike the others, this helper is not inline. BuilderInference lets T be inferred from the calls
 * inside the closure.
 */
fun <T : ListItemViewModel> list(@BuilderInference closure: (MutableListViewModel<T>.() -> Unit)): MutableListViewModel<T> {
    return MutableListViewModel<T>().apply(closure)
}
