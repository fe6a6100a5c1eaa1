/*
 * Resolves the resource to one packed ARGB int through ContextCompat, then splits it into channels
 * in Color's red, green, blue, alpha order; for example, 0x80FF0000 gives 255, 0, 0, 128.
 */
package com.evtara.media.um.utils

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.dralanor.trikot.viewmodels.properties.Color

/**
 * The view-model colour of a colour resource, alpha included.
 */
fun getCommonColorFromResource(context: Context, @ColorRes colorResourceId: Int): Color {
    val color = ContextCompat.getColor(context, colorResourceId)
    return Color(
        android.graphics.Color.red(color),
        android.graphics.Color.green(color),
        android.graphics.Color.blue(color),
        android.graphics.Color.alpha(color)
    )
}
