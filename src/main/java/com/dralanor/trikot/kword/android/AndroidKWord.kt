package com.dralanor.trikot.kword.android

import com.dralanor.trikot.kword.I18N
import com.dralanor.trikot.kword.KWord
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * Loads translations from the class path: for codes ("fr", "rds") the files
 * /translations/translation.fr.json then /translations/translation.fr.rds.json, each a flat JSON
 * object of key to text. Later files override earlier keys; a missing file is skipped.
 */
object AndroidKWord {
    fun setCurrentLanguageCodes(i18N: I18N, vararg codes: String) {
        val strings = mutableMapOf<String, String>()
        codes.indices.forEach { index ->
            val path = "/translations/translation." + codes.take(index + 1).joinToString(".") + ".json"
            KWord::class.java.getResource(path)?.readText(Charsets.UTF_8)?.let { text ->
                Json.parseToJsonElement(text).jsonObject.forEach { (key, value) ->
                    if (value is JsonPrimitive) strings[key] = value.content
                }
            }
        }
        i18N.changeLocaleStrings(strings)
    }

    @JvmName("setCurrentLanguageCodesOf")
    fun I18N.setCurrentLanguageCodes(vararg codes: String) {
        setCurrentLanguageCodes(this, *codes)
    }
}
