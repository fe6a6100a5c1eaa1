/*
 * Runs block only when both values are non-null; otherwise returns null, as it also does when
 * block returns null.
 */
package com.evtara.media.um.extensions

inline fun <T1 : Any, T2 : Any, R : Any> multiLet(first: T1?, second: T2?, block: (T1, T2) -> R?): R? {
    return if (first != null && second != null) block(first, second) else null
}
