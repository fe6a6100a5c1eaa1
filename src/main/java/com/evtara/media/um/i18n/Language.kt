/*
 * Supported languages; each code also names its translation file, for example
 * um_translation.fr.json.
 */
package com.evtara.media.um.i18n

enum class Language(
    val code: String,
    val displayValue: String
) {
    ENGLISH(code = "en", displayValue = "EN"),
    FRENCH(code = "fr", displayValue = "FR");
    companion object {
        fun enumValues(): List<Language> = Language.values().toList()
    }
}
