/*
 * Counts view taps and fires the callback once ten taps land within ten seconds of the first tap
 * in the current window.
 */
package com.rallato.pool.utils

import android.view.View

class SecretGestureClickListener(private val secretGestureListener: () -> Unit) : View.OnClickListener {

    private var versionInfoClickCount = 0
    private var versionInfoFirstClickTime: Long = 0

    private val clickCountNeeded = 10
    private val maxDelay = 10000

    override fun onClick(view: View) {
        val currentClickTime: Long = System.currentTimeMillis()

        // A tap more than 10000 ms after the window start opens a new window. When the tenth tap
        // fires the callback, the count resets but the start time does not, so further taps in
        // that same window count up again from zero.
        if (versionInfoFirstClickTime != 0L && currentClickTime - versionInfoFirstClickTime <= maxDelay) {
            versionInfoClickCount += 1
        } else {
            versionInfoFirstClickTime = currentClickTime
            versionInfoClickCount = 1
        }
        if (versionInfoClickCount >= clickCountNeeded) {
            versionInfoClickCount = 0
            secretGestureListener()
        }
    }
}
