/*
 * Either a Value holding an id string and a timezone-aware date, or NotSet; both expose a message
 * that defaults to empty.
 */
package com.evtara.media.um.model

import com.soywiz.klock.DateTimeTz

sealed class SubId {
    abstract val message: String

    data class Value(
        val subId: String,
        val subIdDate: DateTimeTz,
        override val message: String = ""
    ) : SubId()

    data class NotSet(
        override val message: String = ""
    ) : SubId()
}
