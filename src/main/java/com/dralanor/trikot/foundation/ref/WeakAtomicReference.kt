package com.dralanor.trikot.foundation.ref

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds its value weakly: reads give null once the value has been collected.
 */
fun <T> weakAtomicReference(): ReadWriteProperty<Any?, T?> = object : ReadWriteProperty<Any?, T?> {
    private val reference = AtomicReference<WeakReference<T>?>(null)

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = reference.get()?.get()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        reference.set(value?.let { WeakReference(it) })
    }
}
