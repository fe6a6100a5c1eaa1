package com.dralanor.trikot.kword

/**
 * Translations lookup. A missing key gives back key.translationKey from every member.
 */
interface I18N {
    /**
     * The raw text, no placeholder replaced.
     */
    operator fun get(key: KWordKey): String

    fun t(key: KWordKey): String

    /**
     * Each {{name}} in the text is replaced with the value paired with name.
     */
    fun t(key: KWordKey, vararg arguments: Pair<String, String>): String

    /**
     * As above, with the plural form picked by count (key_zero for 0, key_plural for more than 1,
     * the key itself otherwise or when that form is absent); {{count}} is replaced with count.
     */
    fun t(key: KWordKey, count: Int, vararg arguments: Pair<String, String>): String

    fun changeLocaleStrings(strings: Map<String, String>)

    fun changeLocaleStrings(source: KWordSource)
}
