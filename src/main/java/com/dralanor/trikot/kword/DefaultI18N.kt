/*
 * Keeps the translations in one map that is replaced whole, never edited. Plural lookups try the
 * form's key first, then the plain key.
 */
package com.dralanor.trikot.kword

/**
 * In-memory translations; changeLocaleStrings replaces the whole set.
 */
open class DefaultI18N : I18N {
    /**
     * Volatile, so a map set on one thread is seen by readers on other threads.
     */
    @Volatile
    private var strings: Map<String, String> = emptyMap()

    override fun get(key: KWordKey): String = strings[key.translationKey] ?: key.translationKey

    override fun t(key: KWordKey): String = get(key)

    override fun t(key: KWordKey, vararg arguments: Pair<String, String>): String {
        val text = strings[key.translationKey] ?: return key.translationKey
        return replace(text, arguments.toList())
    }

    override fun t(key: KWordKey, count: Int, vararg arguments: Pair<String, String>): String {
        val form = when {
            // A negative count falls to the plain key, as 1 does; e.g. -2 uses key, 0 uses
            // key_zero and 5 uses key_plural.
            count == 0 -> "_zero"
            count > 1 -> "_plural"
            else -> ""
        }
        val text = strings[key.translationKey + form] ?: strings[key.translationKey] ?: return key.translationKey
        // count is added after the caller's arguments, so a caller argument named count replaces
        // {{count}} first and wins.
        return replace(text, arguments.toList() + ("count" to count.toString()))
    }

    override fun changeLocaleStrings(strings: Map<String, String>) {
        // toMap copies the map, so later changes to the caller's map do not reach lookups.
        this.strings = strings.toMap()
    }

    override fun changeLocaleStrings(source: KWordSource) {
        changeLocaleStrings(source.strings)
    }

    /**
     * Arguments are replaced in order, so a value that contains another {{name}} can be replaced
     * by a later argument.
     */
    private fun replace(text: String, arguments: List<Pair<String, String>>): String =
        arguments.fold(text) { result, (name, value) -> result.replace("{{$name}}", value) }
}
