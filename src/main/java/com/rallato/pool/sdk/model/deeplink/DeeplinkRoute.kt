/*
 * A closed set of deep-link destinations; because the class is sealed, a `when` over it can cover
 * every route without an else branch.
 */
package com.rallato.pool.sdk.model.deeplink

sealed class DeeplinkRoute {
    object Noop : DeeplinkRoute()
    object Home : DeeplinkRoute()
    object Pool : DeeplinkRoute()

    /**
     * The type and comment default to null, but the date must always be given.
     */
    data class Injury(
        val performerId: Long,
        val categoryId: Long,
        val injuryType: String? = null,
        val injuryDate: String,
        val comment: String? = null
    ) : DeeplinkRoute()

    data class GroupDetail(val groupId: Long) : DeeplinkRoute()
    data class GroupAdmin(val groupId: Long) : DeeplinkRoute()
    data class GroupJoin(val groupId: Long) : DeeplinkRoute()
}
