/*
 * Counts any IOException, subclasses included, as a platform network error.
 */
package com.evtara.media.um.utils

import java.io.IOException

fun Throwable.isPlatformNetworkError(): Boolean {
    return this is IOException
}
