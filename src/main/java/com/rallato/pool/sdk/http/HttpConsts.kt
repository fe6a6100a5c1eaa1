/*
 * Shared HTTP header name and content-type value.
 */
package com.rallato.pool.sdk.http

const val Accept = "Accept"
const val FormUrlEncoded = "application/x-www-form-urlencoded"
