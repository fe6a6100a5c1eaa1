/*
 * Small helpers: a two-value null-guarded let, and properties that wrap any value in a data,
 * pending or error DataState.
 */
@file:JvmName("AnyExtensionsKt")

package com.rallato.pool.sdk.extensions

import com.dralanor.trikot.datasources.DataState

/**
 * Returns null without calling block if either argument is null; otherwise returns block's result,
 * which may itself be null.
 */
inline fun <T1: Any, T2: Any, R: Any> multiLet(first: T1?, second: T2?, block: (T1, T2) -> R?): R? {
    return if (first != null && second != null) block(first, second) else null;
}

val <T> T.dataStateValue: DataState<T, Throwable>
    get() = DataState.data(this)

val <T> T.pendingStateValue: DataState<T, Throwable>
    get() = DataState.pending(this)

/**
 * Each access creates a new Error with no message and carries the receiver as the state's value.
 */
val <T> T.errorStateValue: DataState<T, Throwable>
    get() = DataState.error(Error(), this)
