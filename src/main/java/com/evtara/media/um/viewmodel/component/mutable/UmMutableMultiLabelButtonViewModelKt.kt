/*
 * Builder that creates a mutable two-label button, runs the given configuration block on it, and
 * returns it.
 */
@file:JvmName("UmMutableMultiLabelButtonViewModelKt")

package com.evtara.media.um.viewmodel.component.mutable

fun multiLabelButton(closure: UmMutableMultiLabelButtonViewModel.() -> Unit): UmMutableMultiLabelButtonViewModel {
    return UmMutableMultiLabelButtonViewModel().apply(closure)
}
