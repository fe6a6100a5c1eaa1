/*
 * Creates a MutableProgressViewModel, hands it to the closure for setup, and returns it.
 */
package com.evtara.media.um.common

fun loading(closure: (MutableProgressViewModel) -> Unit): MutableProgressViewModel {
    val progress = MutableProgressViewModel()
    closure(progress)
    return progress
}
