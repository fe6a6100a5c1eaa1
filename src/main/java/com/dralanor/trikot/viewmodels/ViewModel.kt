/*
 * What every view model streams: whether hidden, and its tap action.
 */
package com.dralanor.trikot.viewmodels

import com.dralanor.trikot.viewmodels.properties.ViewModelAction
import org.reactivestreams.Publisher

interface ViewModel {
    val hidden: Publisher<Boolean>
    val action: Publisher<ViewModelAction>
}
