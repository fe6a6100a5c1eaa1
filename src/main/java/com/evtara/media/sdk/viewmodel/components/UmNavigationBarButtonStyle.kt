/*
 * Styles a navigation bar button view model reports through its style property.
 */
package com.evtara.media.sdk.viewmodel.components

enum class UmNavigationBarButtonStyle {
    DEFAULT,
    LANGUAGE_TOGGLE
}
