/*
 * Streams a switch's checked state, its toggle action and whether it is enabled.
 */
package com.dralanor.trikot.viewmodels

import com.dralanor.trikot.viewmodels.properties.ViewModelAction
import org.reactivestreams.Publisher

interface ToggleSwitchViewModel : ViewModel {
    val checked: Publisher<Boolean>
    val toggleSwitchAction: Publisher<ViewModelAction>
    val enabled: Publisher<Boolean>
}
