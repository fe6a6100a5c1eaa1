/*
 * Shared header name and form-encoded content type for HTTP requests.
 */
package com.evtara.media.um.http

const val Accept = "Accept"
const val FormUrlEncoded = "application/x-www-form-urlencoded"
