/*
 * Window helpers for fullscreen and edge-to-edge layout. Each one branches on API level: from
 * Android R it uses setDecorFitsSystemWindows, the insets controller and root window insets, and
 * below R it uses the older flag-based calls. hasFullscreen reads the state that the R and older
 * branches each control.
 */
package com.rallato.pool.utils

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager

fun Window.setLayoutNoLimits() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        setDecorFitsSystemWindows(false)
    } else {
        addFlags(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
    }
}

fun Window.setLayoutFullscreen() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        setDecorFitsSystemWindows(false)
    } else {
        // Below R, these flags lay content out behind the status bar while keeping the layout
        // stable as the system bars show or hide.
        @Suppress("DEPRECATION")
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
}

fun Window.clearFullscreen() {

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // The insets controller may be null, so the safe call skips showing the bars.
        // FLAG_FULLSCREEN is cleared on every API level below.
        insetsController?.show(WindowInsets.Type.systemBars())
    }

    clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
}

fun Window.hasFullscreen(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // Fullscreen means the status bar is hidden
        !decorView.rootWindowInsets.isVisible(WindowInsets.Type.statusBars())
    } else {
        // This is a bit test on the window flags, so any other flags that are set do not affect
        // the result.
        attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN > 0
    }
}
