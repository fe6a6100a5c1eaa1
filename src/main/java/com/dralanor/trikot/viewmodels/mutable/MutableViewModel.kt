/*
 * This is the base for the mutable view models. hidden and action are publishers that callers
 * replace outright rather than push values into.
 */
package com.dralanor.trikot.viewmodels.mutable

import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.viewmodels.ViewModel
import com.dralanor.trikot.viewmodels.properties.ViewModelAction
import org.reactivestreams.Publisher

/**
 * Visible and without action until told otherwise.
 */
open class MutableViewModel : ViewModel {
    override var hidden: Publisher<Boolean> = just(false)
    override var action: Publisher<ViewModelAction> = just(ViewModelAction.none)
}
