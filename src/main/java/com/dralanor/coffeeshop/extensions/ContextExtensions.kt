package com.dralanor.coffeeshop.extensions

import android.content.Context
import android.content.res.Resources
import androidx.annotation.BoolRes
import androidx.annotation.DimenRes
import androidx.annotation.IntegerRes
import kotlin.math.roundToInt

/**
 * Density-independent pixels to pixels, with the system display density.
 */
val Int.dpToPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).roundToInt()

fun Context.resBool(@BoolRes id: Int): Boolean = resources.getBoolean(id)

/**
 * The dimension in whole pixels.
 */
fun Context.resDimen(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

fun Context.resInt(@IntegerRes id: Int): Int = resources.getInteger(id)
