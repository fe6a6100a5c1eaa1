package com.dralanor.trikot.kword.android.ktx

/**
 * The same loader under the name the ktx package gives it.
 */
typealias AndroidKWord = com.dralanor.trikot.kword.android.AndroidKWord
