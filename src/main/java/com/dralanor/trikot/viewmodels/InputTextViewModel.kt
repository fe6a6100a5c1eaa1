package com.dralanor.trikot.viewmodels

import com.dralanor.trikot.streams.reactive.BehaviorSubject
import com.dralanor.trikot.viewmodels.properties.InputTextType
import org.reactivestreams.Publisher

interface InputTextViewModel : ViewModel {
    /**
     * Two-way: the view writes what the user types into it.
     */
    val userInput: BehaviorSubject<String>
    val placeholderText: Publisher<String>
    val inputType: Publisher<InputTextType>
}
