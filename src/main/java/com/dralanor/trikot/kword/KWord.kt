package com.dralanor.trikot.kword

/**
 * The process-wide translations.
 */
object KWord : I18N by DefaultI18N()
