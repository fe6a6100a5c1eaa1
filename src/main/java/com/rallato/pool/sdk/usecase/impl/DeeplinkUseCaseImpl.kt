/*
 * Turns incoming URL strings into DeeplinkRoute values. handleUrl parses the text with ktor's
 * URLBuilder, requires the rdspool scheme, then dispatches on the host: home and pool map straight
 * to routes, while group and injury go to helpers that read query parameters. Unknown schemes,
 * hosts or paths, and missing or unparsable required parameters, all fall back to
 * DeeplinkRoute.Noop.
 */
package com.rallato.pool.sdk.usecase.impl

import com.rallato.pool.sdk.model.deeplink.DeeplinkRoute
import com.rallato.pool.sdk.usecase.DeeplinkUseCase
import com.soywiz.klock.DateFormat
import com.soywiz.klock.parseDate
import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class DeeplinkUseCaseImpl : DeeplinkUseCase {

    companion object {
        /**
         * Only URLs whose scheme matches this value can produce a route other than Noop.
         */
        private const val GRANDPOOL_PROTOCOL = "rdspool"

        private const val HOME_ROUTE = "home"
        private const val POOL_ROUTE = "pool"
        private const val GROUP_ROUTE = "group"
        private const val INJURY_ROUTE = "injury"

        /**
         * Paths keep their leading slash; the legacy and current join paths both lead to
         * GroupJoin.
         */
        private const val GROUP_JOIN_ROUTE_LEGACY = "/joindre"
        private const val GROUP_JOIN_ROUTE = "/join"
        private const val GROUP_DETAIL_ROUTE = "/detail"
        private const val GROUP_ADMIN_ROUTE = "/admin"

        private const val GROUP_ID = "groupId"
        private const val PERFORMER_ID = "performerId"
        private const val CATEGORY_ID = "categoryId"
        private const val INJURY_TYPE = "injuryType"
        private const val INJURY_DATE = "injuryDate"
        private const val COMMENT = "comment"
    }

    override fun handleUrl(url: String): DeeplinkRoute {
        val uri = URLBuilder().apply { takeFrom(url) }
        return when (uri.protocol.name) {
            GRANDPOOL_PROTOCOL -> {
                when (uri.host) {
                    INJURY_ROUTE -> handleInjury(uri)
                    HOME_ROUTE -> DeeplinkRoute.Home
                    POOL_ROUTE -> DeeplinkRoute.Pool
                    GROUP_ROUTE -> handleGroup(uri)
                    else -> DeeplinkRoute.Noop
                }
            }
            else -> DeeplinkRoute.Noop
        }
    }

    /**
     * Every group route needs a numeric groupId; a missing value or one like groupId=abc gives
     * Noop before the path is looked at.
     */
    private fun handleGroup(uri: URLBuilder) = when (val groupId = uri.parameters[GROUP_ID]?.longOrNil()) {
        null -> DeeplinkRoute.Noop
        else -> when (uri.encodedPath) {
            GROUP_JOIN_ROUTE_LEGACY, GROUP_JOIN_ROUTE -> DeeplinkRoute.GroupJoin(groupId)
            GROUP_DETAIL_ROUTE -> DeeplinkRoute.GroupDetail(groupId)
            GROUP_ADMIN_ROUTE -> DeeplinkRoute.GroupAdmin(groupId)
            else -> DeeplinkRoute.Noop
        }
    }

    /**
     * performerId, categoryId and a parsable injuryDate are all required; injuryType and comment
     * are optional and passed through as given, or null when absent.
     */
    private fun handleInjury(uri: URLBuilder): DeeplinkRoute {
        val performerId = uri.parameters[PERFORMER_ID]?.longOrNil()
        val categoryId = uri.parameters[CATEGORY_ID]?.longOrNil()
        // A date that FORMAT_DATE cannot parse is treated like a missing one, so the exception
        // never escapes and the result is Noop.
        val injuryDate = try {
            uri.parameters[INJURY_DATE]?.let { DateFormat.FORMAT_DATE.parseDate(it) }
        } catch (_: Exception) {
            null
        }
        return if (performerId != null && categoryId != null && injuryDate != null) {
            DeeplinkRoute.Injury(
                performerId = performerId,
                categoryId = categoryId,
                injuryType = uri.parameters[INJURY_TYPE],
                injuryDate = injuryDate.format(DateFormat.FORMAT_DATE),
                comment = uri.parameters[COMMENT],
            )
        } else {
            DeeplinkRoute.Noop
        }
    }

    /**
     * Returns null instead of throwing for text that toLong rejects, such as "12a" or a number
     * beyond the Long range.
     */
    private fun String.longOrNil() = try {
        toLong()
    } catch (_: Exception) {
        null
    }
}
