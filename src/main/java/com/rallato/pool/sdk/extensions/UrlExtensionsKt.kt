/*
 * Makes a filename from a URL's encoded path by replacing every slash, dot and exclamation mark
 * with a hyphen; for example, /a/b.json becomes -a-b-json.
 */
@file:JvmName("UrlExtensionsKt")

package com.rallato.pool.sdk.extensions

import io.ktor.http.Url

fun Url.encodedPathSanitizedForFilename(): String {
    val regex = Regex("[/.!]")
    return regex.replace(this.encodedPath, "-")
}
