/*
 * Wraps the platform CookieManager's cookie string for a URL, possibly null, in a single-value
 * publisher.
 */
package com.evtara.media.um.cookies

import android.webkit.CookieManager
import com.dralanor.trikot.streams.reactive.just
import org.reactivestreams.Publisher

internal actual object CookieStore {
    actual fun getCookie(url: String): Publisher<String?> {
        // The cookie is read when getCookie is called, not when the publisher is subscribed.
        val cookie: String? = CookieManager.getInstance().getCookie(url)
        return cookie.just()
    }
}
