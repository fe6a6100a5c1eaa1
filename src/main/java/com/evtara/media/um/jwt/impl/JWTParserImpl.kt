/*
 * Splits a token on dots, requires three segments, and decodes header and payload after mapping
 * URL-safe characters to standard Base64.
 */
package com.evtara.media.um.jwt.impl

import com.evtara.media.um.jwt.Base64Coder
import com.evtara.media.um.jwt.JWT
import com.evtara.media.um.jwt.JWTParser

class JWTParserImpl : JWTParser {
    override fun parse(token: String): JWT {
        // Trailing empty segments are dropped: "a.b.c." gives three parts, while "a.b." gives two
        // and throws.
        val parts = token.split(Regex("\\.")).dropLastWhile { it.isEmpty() }
        if (parts.size != 3) {
            throw RuntimeException("The token was expected to have 3 parts, but got ${parts.size}.")
        } else {
            val headerJWT: String = parts[0]
            val payloadJSWT: String = parts[1]

            return JWT(Base64Coder.decode(headerJWT.replace('-', '+').replace('_', '/')), Base64Coder.decode(payloadJSWT.replace('-', '+').replace('_', '/')), "")
        }
    }
}
