package com.dralanor.trikot.streams.reactive

/**
 * A subject that also gives its current value (if not null) to each new subscriber.
 */
interface BehaviorSubject<T> : PublishSubject<T>
