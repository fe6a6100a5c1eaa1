/*
 * Represents a session token as either NotSet or a serializable Value that bundles access and
 * refresh tokens with account and lifetime data.
 */
package com.evtara.media.um.model

import com.evtara.media.um.jwt.JWT
import kotlinx.serialization.Serializable
import kotlin.time.Duration

sealed class Token {

    object NotSet : Token()

    @Serializable
    data class Value(
        val accessToken: String,
        val accessTokenJWT: JWT,
        val accessTokenInfo: AccessToken,
        val refreshToken: String,
        val createdDate: Long,
        val expiresInSeconds: Long,
        val accountId: String,
    ) : Token() {

        /**
         * Recomputed on each read; for example, 3600 stored seconds gives a one-hour Duration.
         */
        val expiresIn: Duration get() = Duration.seconds(expiresInSeconds)
    }
}
