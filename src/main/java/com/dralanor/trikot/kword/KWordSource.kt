package com.dralanor.trikot.kword

/**
 * A set of translations, key to text.
 */
interface KWordSource {
    val strings: Map<String, String>
}
