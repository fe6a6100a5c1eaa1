package com.rallato.pool.utils.extensions

import android.content.Context

/**
 * Dips to pixels at the screen's density.
 */
fun Float.fromDpToPx(context: Context): Float = this * context.resources.displayMetrics.density
