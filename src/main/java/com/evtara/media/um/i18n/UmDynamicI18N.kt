/*
 * Loads one translation table per language from bundled JSON files at construction and wraps each
 * table in UmI18N together with the app's DynamicI18N. It then serves whichever table matches the
 * app's current language. Language selection and reset are passed on to the app instance, so every
 * lookup publisher re-emits when that language changes.
 */
package com.evtara.media.um.i18n

import com.dralanor.trikot.kword.DefaultI18N
import com.dralanor.trikot.kword.I18N
import com.dralanor.trikot.kword.KWordKey
import com.dralanor.trikot.streams.reactive.BehaviorSubject
import com.dralanor.trikot.streams.reactive.map
import com.dralanor.trikot.streams.reactive.shared
import kotlin.Pair
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import org.reactivestreams.Publisher

/**
 * UmI18N should retrieve the key of a common translations values before going the para module
 */
class UmDynamicI18N(
    private val appDynamicI18N: DynamicI18N, json: Json
) : DynamicI18N {
    /**
     * Built eagerly, so construction fails with IllegalStateException if any language file is
     * missing, e.g. FRENCH needs um_translation.fr.json.
     */
    private val languages: Map<Language, I18N> =
        Language.values().associateWith { language ->
            DefaultI18N().also {
                val pathToFile = "um_translation." + language.code + ".json"
                it.changeLocaleStrings(
                    json.decodeFromString(
                        deserializer = json.serializersModule.serializer<Map<String, String>>(),
                        string = checkNotNull(
                            I18NHelper.loadTranslationFile(pathToFile),
                            lazyMessage = { "Unable to parse JSON at $pathToFile" }
                        )
                    )
                )
            }
        }.mapValues {
            // UmI18N tries the app's current table first and falls back to these tables.
            UmI18N(it.value, appDynamicI18N)
        }

    override val language = appDynamicI18N.language

    /**
     * Shared so all subscribers reuse one mapping of the language stream.
     */
    override val i18N: Publisher<I18N> = language.map { languages.getValue(it) }.shared()

    /**
     * Throws IllegalStateException while the language subject holds no value yet.
     */
    override val currentI18N: I18N
        get() = language.value?.let { languages.getValue(it) } ?: throw IllegalStateException()

    override fun reset() {
        appDynamicI18N.reset()
    }

    override fun get(key: KWordKey): Publisher<String> = i18N.map { it.get(key) }
    override fun t(key: KWordKey): Publisher<String> = i18N.map { it.t(key) }
    override fun t(key: KWordKey, vararg arguments: Pair<String, String>) =
        i18N.map { it.t(key, *arguments) }

    override fun t(key: KWordKey, count: Int, vararg arguments: Pair<String, String>) =
        i18N.map { it.t(key, count, *arguments) }
}
