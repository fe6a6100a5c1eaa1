/*
 * Passes true as replaysValue to PublishSubjectImpl, with an optional starting value.
 */
package com.dralanor.trikot.streams.reactive

open class BehaviorSubjectImpl<T>(initialValue: T? = null) : PublishSubjectImpl<T>(initialValue, true), BehaviorSubject<T>
