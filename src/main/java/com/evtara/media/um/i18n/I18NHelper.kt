/*
 * Reads a classpath file under /translations_um/ as UTF-8 text, returning null when absent.
 */
package com.evtara.media.um.i18n

import com.dralanor.trikot.kword.KWord
import kotlin.io.readBytes
import kotlin.text.Charsets

object I18NHelper {
    fun loadTranslationFile(path: String): String? = KWord::class.java.getResource("/translations_um/$path")?.readBytes()?.toString(Charsets.UTF_8)
}
