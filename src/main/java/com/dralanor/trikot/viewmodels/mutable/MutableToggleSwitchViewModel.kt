/*
 * The toggle switch starts unchecked and enabled, with the shared no-op action. Each property is a
 * settable publisher, and hidden and action come from MutableViewModel.
 */
package com.dralanor.trikot.viewmodels.mutable

import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.viewmodels.ToggleSwitchViewModel
import com.dralanor.trikot.viewmodels.properties.ViewModelAction
import org.reactivestreams.Publisher

open class MutableToggleSwitchViewModel : MutableViewModel(), ToggleSwitchViewModel {
    override var checked: Publisher<Boolean> = just(false)
    override var toggleSwitchAction: Publisher<ViewModelAction> = just(ViewModelAction.none)
    override var enabled: Publisher<Boolean> = just(true)
}
