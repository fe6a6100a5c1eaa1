/*
 * Holds the account status claim and flags accounts whose status exactly equals
 * NEEDS_CONSOLIDATION.
 */
package com.evtara.media.um.model

import kotlinx.serialization.Serializable

const val NEEDS_CONSOLIDATION = "NEEDS_CONSOLIDATION"

@Serializable
data class Account(val status: String)

val Account.needsConsolidation: Boolean
    get() = status == NEEDS_CONSOLIDATION
