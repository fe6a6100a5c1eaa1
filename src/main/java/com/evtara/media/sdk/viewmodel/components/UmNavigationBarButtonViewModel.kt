/*
 * Adds a navigation bar style to the library's button view model.
 */
package com.evtara.media.sdk.viewmodel.components

import com.dralanor.trikot.viewmodels.ButtonViewModel

interface UmNavigationBarButtonViewModel : ButtonViewModel {
    val style: UmNavigationBarButtonStyle
}
