/*
 * Defers work until the view's next pre-draw pass, then passes its current width and height,
 * wrapped as ImageWidth and ImageHeight, to the supplied block.
 */
package com.dralanor.trikot.viewmodels

import android.view.View
import android.view.ViewTreeObserver

class ViewLoaderPreDrawListener(private val view: View,
                                private val loadViewBlock: (ImageWidth, ImageHeight) -> Unit) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        val viewTreeObserver = view.viewTreeObserver
        if (!viewTreeObserver.isAlive) {
            return true
        }

        val viewWidth = view.width
        val viewHeight = view.height
        val viewAreReady = viewWidth >= 0 && viewHeight >= 0

        if (viewAreReady) {
            // The listener removes itself before calling the block, so one registration triggers
            // at most one load.
            viewTreeObserver.removeOnPreDrawListener(this)
            loadViewBlock(ImageWidth(viewWidth), ImageHeight(viewHeight))
        }

        return true
    }
}
