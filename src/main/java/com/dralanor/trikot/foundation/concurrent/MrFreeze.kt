package com.dralanor.trikot.foundation.concurrent

/**
 * Objects are shared between threads as they are on the JVM: freezing returns them unchanged.
 */
object MrFreeze {
    fun <T> freeze(objectToFreeze: T): T = objectToFreeze
}

fun <T> T.freeze(): T = MrFreeze.freeze(this)
