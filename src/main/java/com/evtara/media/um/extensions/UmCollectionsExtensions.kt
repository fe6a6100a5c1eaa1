/*
 * Filters an iterable to the elements that are, or are not, contained in another iterable.
 */
package com.evtara.media.um.extensions

fun <T> Iterable<T>.filterIn(list: Iterable<T>) = filter { it in list }

fun <T> Iterable<T>.filterNotIn(list: Iterable<T>) = filterNot { it in list }
