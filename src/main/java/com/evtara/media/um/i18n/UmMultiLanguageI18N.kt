/*
 * Keeps the selected language in a behavior subject and maps each emission to that language's
 * I18N, so every lookup returns a stream that re-emits its text when the language changes.
 * currentI18N instead reads the subject's current value once, falling back to initialLanguage if
 * it holds none.
 */
package com.evtara.media.um.i18n

import com.dralanor.trikot.kword.I18N
import com.dralanor.trikot.kword.KWordKey
import com.dralanor.trikot.streams.reactive.BehaviorSubject
import com.dralanor.trikot.streams.reactive.Publishers
import com.dralanor.trikot.streams.reactive.map
import kotlin.Pair
import org.reactivestreams.Publisher

/**
 * The app's translations, one I18N per language; language picks the one in use and starts at
 * initialLanguage, to which reset returns.
 */
class UmMultiLanguageI18N(
    private val initialLanguage: Language,
    private val i18nMap: Map<Language, I18N>
) : DynamicI18N {

    override val language: BehaviorSubject<Language> = Publishers.behaviorSubject(initialLanguage)

    /**
     * getValue throws NoSuchElementException for a language missing from the map, so each
     * selectable language needs an entry.
     */
    override val i18N: Publisher<I18N> = language.map { i18nMap.getValue(it) }

    override val currentI18N: I18N
        get() = i18nMap.getValue(language.value ?: initialLanguage)

    override fun reset() {
        language.value = initialLanguage
    }

    override fun get(key: KWordKey): Publisher<String> = i18N.map { it.get(key) }
    override fun t(key: KWordKey): Publisher<String> = i18N.map { it.t(key) }
    override fun t(key: KWordKey, vararg arguments: Pair<String, String>): Publisher<String> =
        i18N.map { it.t(key, *arguments) }

    override fun t(key: KWordKey, count: Int, vararg arguments: Pair<String, String>): Publisher<String> =
        i18N.map { it.t(key, count, *arguments) }
}
