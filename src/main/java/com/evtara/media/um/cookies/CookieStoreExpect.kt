package com.evtara.media.um.cookies

import org.reactivestreams.Publisher

/**
 * The platform cookie jar, read after a provider sign-in page ends.
 */
internal expect object CookieStore {
    fun getCookie(url: String): Publisher<String?>
}
