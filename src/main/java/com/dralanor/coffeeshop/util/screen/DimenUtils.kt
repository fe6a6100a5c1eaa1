package com.dralanor.coffeeshop.util.screen

import android.content.Context

object DimenUtils {
    /**
     * Width of the display in pixels, in the current orientation.
     */
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
