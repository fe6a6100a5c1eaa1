/*
 * Builds a MutableWebViewModel and runs the closure on it as receiver to configure it before
 * returning it.
 */
package com.evtara.media.um.common

fun webView(closure: MutableWebViewModel.() -> Unit): MutableWebViewModel {
    val mutableWebViewModel = MutableWebViewModel()
    closure(mutableWebViewModel)
    return mutableWebViewModel
}
