/*
 * Gives shared code a call that always throws NotImplementedError, typed Nothing.
 */
package com.evtara.media.um.utils

internal fun iosOnly(): Nothing {
    throw NotImplementedError()
}
