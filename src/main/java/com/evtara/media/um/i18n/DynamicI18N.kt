package com.evtara.media.um.i18n

import com.dralanor.trikot.kword.I18N
import com.dralanor.trikot.kword.KWordKey
import com.dralanor.trikot.streams.reactive.BehaviorSubject
import kotlin.Pair
import org.reactivestreams.Publisher

/**
 * Dynamic i18n is an interface that reprents the methods the dynamic internationalisation modules should implement
 */
interface DynamicI18N {
    val language: BehaviorSubject<Language>
    fun get(key: KWordKey): Publisher<String>
    fun t(key: KWordKey): Publisher<String>
    fun t(key: KWordKey, vararg arguments: Pair<String, String>): Publisher<String>
    /**
     * count picks the plural form of the key.
     */
    fun t(key: KWordKey, count: Int, vararg arguments: Pair<String, String>): Publisher<String>
    fun reset()
    val i18N: Publisher<I18N>
    /**
     * Synchronous lookup for the current language, unlike the i18N publisher.
     */
    val currentI18N: I18N
}
