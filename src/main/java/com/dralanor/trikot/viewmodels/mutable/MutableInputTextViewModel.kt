package com.dralanor.trikot.viewmodels.mutable

import com.dralanor.trikot.streams.reactive.BehaviorSubject
import com.dralanor.trikot.streams.reactive.Publishers
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.viewmodels.InputTextViewModel
import com.dralanor.trikot.viewmodels.properties.InputTextType
import org.reactivestreams.Publisher

/**
 * userInput starts without a value, so it emits nothing until typed into or set.
 */
open class MutableInputTextViewModel : MutableViewModel(), InputTextViewModel {
    override var userInput: BehaviorSubject<String> = Publishers.behaviorSubject()
    override var placeholderText: Publisher<String> = just("")
    override var inputType: Publisher<InputTextType> = just(InputTextType.TEXT)
}
