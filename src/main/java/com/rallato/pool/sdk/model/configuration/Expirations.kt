/*
 * Serializable holder for per-platform minimum app versions that trigger a warning or expiration,
 * their messages, and optional store URLs.
 */
package com.rallato.pool.sdk.model.configuration

import kotlinx.serialization.Serializable

/**
 * iOS versions are strings but Android ones are ints; the store URLs default to null, so
 * kotlinx.serialization accepts input without them.
 */
@Serializable
data class Expirations(
    val warningMinAppVersionIOS: String,
    val warningMinAppVersionAndroid: Int,
    val expirationMinAppVersionIOS: String,
    val expirationMinAppVersionAndroid: Int,
    val warningMessage: String,
    val expirationMessage: String,
    val storeUrlIOS: String? = null,
    val storeUrlAndroid:String? = null
)
