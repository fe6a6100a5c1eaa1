/*
 * Serializable ad zone: a fixed zone Id plus its value.
 */
package com.rallato.pool.sdk.model.configuration

import kotlinx.serialization.Serializable

@Serializable
data class AdZone(val id: Id, val value: String) {
    /**
     * Constants are matched to serialized names exactly.
     */
    enum class Id {home, roster, standing, trade, injuried, groups, groupstanding, player, info, profile, standingall}
}
