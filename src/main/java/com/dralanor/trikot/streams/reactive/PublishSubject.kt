package com.dralanor.trikot.streams.reactive

import org.reactivestreams.Publisher

interface PublishSubject<T> : Publisher<T> {
    /**
     * Setting a value emits it to the current subscribers; null is stored but not emitted.
     */
    var value: T?
}
