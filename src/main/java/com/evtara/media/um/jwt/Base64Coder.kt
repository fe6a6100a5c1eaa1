/*
 * Static helpers delegating to Ktor's Base64 extension functions, so callers can encode or decode
 * strings and byte arrays without importing Ktor directly.
 */
package com.evtara.media.um.jwt

import io.ktor.util.decodeBase64Bytes
import io.ktor.util.decodeBase64String
import io.ktor.util.encodeBase64

class Base64Coder {
    companion object {
        fun decode(value: String): String = value.decodeBase64String()
        fun encode(value: String): String = value.encodeBase64()
        fun decodeToBytes(value: String): ByteArray = value.decodeBase64Bytes()
        fun encode(value: ByteArray): String = value.encodeBase64()
    }
}
