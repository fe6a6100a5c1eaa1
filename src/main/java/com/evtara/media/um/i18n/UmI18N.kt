package com.evtara.media.um.i18n

import com.dralanor.trikot.kword.I18N
import com.dralanor.trikot.kword.KWordKey
import com.dralanor.trikot.kword.KWordSource
import kotlin.Pair

/**
 * UMI18N is a class that extends the i18n functionality and implements its interface.
 * The purpose of this is to inject the translations files by grabbing the keys of the user management externalized
 * translations
 */
class UmI18N(
        private val baseI18N: I18N,
        private val appDynamicI18N: DynamicI18N
) : I18N {

    /**
     * Strings are fixed at construction, so both setters throw.
     */
    override fun changeLocaleStrings(source: KWordSource) {
        throw UnsupportedOperationException()
    }

    override fun changeLocaleStrings(strings: Map<String, String>) {
        throw UnsupportedOperationException()
    }

    /**
     * A result equal to the key means missing; fall back through t, which rechecks the app before
     * the base.
     */
    override fun get(key: KWordKey): String = appDynamicI18N.currentI18N.get(key).let {
        if (it != key.translationKey) it else t(key)
    }

    override fun t(key: KWordKey): String = appDynamicI18N.currentI18N.get(key).let {
        if (it != key.translationKey) it else baseI18N.t(key)
    }

    /**
     * A formatted app result equal to the raw key counts as missing, so the base translates
     * instead.
     */
    override fun t(key: KWordKey, vararg arguments: Pair<String, String>) = appDynamicI18N.currentI18N.t(key, *arguments).let {
        if (it != key.translationKey) it else baseI18N.t(key, *arguments)
    }

    override fun t(key: KWordKey, count: Int, vararg arguments: Pair<String, String>) = appDynamicI18N.currentI18N.t(key, count, *arguments).let {
        if (it != key.translationKey) it else baseI18N.t(key, count, *arguments)
    }
}
