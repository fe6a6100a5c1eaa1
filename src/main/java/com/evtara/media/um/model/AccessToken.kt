/*
 * Models the decoded access-token payload and derives the user type and entitlements from it. Each
 * scope string is split into a key/value pair. The value of the subscription scope, split on
 * commas, becomes the subscription list. Entitlement checks intersect that list with resource
 * codes, ignoring case.
 */
package com.evtara.media.um.model

import java.util.Locale
import kotlinx.serialization.Serializable

const val SCOPE_KEY_SUBSCRIPTION = "subscription"
const val AUTHORITY_DTC_USER = "REGULAR_USER"
const val AUTHORITY_BDU_USER = "BDU_USER"

const val SCOPE_VALUE_5G = "bell_5g"
const val SCOPE_VALUE_5G_VIEW = "bell_5g_view"

/**
 * The decoded payload of the access token JWT; unknown claims are ignored by the shared Json.
 */
@Serializable
data class AccessToken(
    val authorities: List<String> = emptyList(),
    val scope: List<String> = emptyList(),
    val account: Account? = null
)

val AccessToken.isDtcUser: Boolean
    get() = authorities.contains(AUTHORITY_DTC_USER)

val AccessToken.isBduUser: Boolean
    get() = authorities.contains(AUTHORITY_BDU_USER)

val AccessToken.scopeKeyValues: List<Pair<String, String?>>
    get() = scope.map {
        val split = it.split(":")
        // For example, "subscription:a,b" gives ("subscription", "a,b") and "x" gives ("x", null);
        // any text after a second colon is dropped.
        if (split.size == 1) split.first() to null
        else split.first() to split[1]
    }

val AccessToken.subscriptions: List<String>
    get() = scopeKeyValues.filter {
        it.first == SCOPE_KEY_SUBSCRIPTION
    }.map { it.second?.split(",") }.firstOrNull() ?: emptyList()

fun AccessToken.containsAtLeastOneEntitlement(resourceCodes: List<String>): Boolean {
    val subscriptions: List<String> = subscriptions.map { it.lowercase(Locale.ROOT) }
    val resourceCodesLowercase: List<String> = resourceCodes.map {
        it.lowercase(Locale.ROOT)
    }
    return subscriptions.intersect(resourceCodesLowercase)
        .isNotEmpty()
}
