/*
 * Loads the translation files for the language code "kwordtest" and then for "brand" into a
 * DefaultI18N. It checks one plain lookup, substitution of a named argument and of a number, and
 * that a key with no entry comes back as the key itself, with or without arguments.
 */
package com.dralanor.trikot.kword

import com.dralanor.trikot.kword.android.AndroidKWord
import org.junit.Assert.assertEquals
import org.junit.Test

class AndroidKWordTest {
    private enum class Key(override val translationKey: String) : KWordKey {
        GREETING("greeting"), TITLE("title"), POINTS("points"), MISSING("missing_key")
    }

    @Test
    fun loadsLanguageThenBrandFileAndFallsBackToTheKey() {
        val i18N = DefaultI18N()
        AndroidKWord.setCurrentLanguageCodes(i18N, "kwordtest", "brand")

        assertEquals("Titre marque", i18N[Key.TITLE])
        assertEquals("Bonjour Ana", i18N.t(Key.GREETING, "name" to "Ana"))
        assertEquals("3 points", i18N.t(Key.POINTS, 3))
        assertEquals("missing_key", i18N[Key.MISSING])
        assertEquals("missing_key", i18N.t(Key.MISSING, "name" to "Ana"))
    }
}
