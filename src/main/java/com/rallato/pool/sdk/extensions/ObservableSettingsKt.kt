/*
 * Bridges settings change listeners to a behavior subject. On first subscription the subject reads
 * the key and registers a listener that rewrites its value on every change. When no subscribers
 * remain, it removes that listener.
 */
@file:JvmName("ObservableSettingsKt")

package com.rallato.pool.sdk.extensions

import com.dralanor.trikot.foundation.concurrent.AtomicReference
import com.dralanor.trikot.foundation.concurrent.MrFreeze
import com.dralanor.trikot.streams.reactive.BehaviorSubjectImpl
import com.russhwolf.settings.ObservableSettings
import com.russhwolf.settings.SettingsListener

import org.reactivestreams.Publisher

// Emits the stored value for the key (or the default) and follows later changes while subscribed
inline fun <reified T: Any> ObservableSettings.observe(key: String, defaultValue: T): Publisher<T> {
    return object : BehaviorSubjectImpl<T>() {
        /**
         * Holds the registered listener from first subscription until no subscription remains;
         * null while idle.
         */
        private val settingsListener = AtomicReference<SettingsListener?>(null)

        override fun onFirstSubscription() {
            val settings: ObservableSettings = this@observe
            // T is reified, so the getter chosen matches the requested type. Any other T, such as
            // a List, throws on first subscription, and a missing key falls back to defaultValue.
            value =  when (T::class) {
                Int::class -> settings.getIntOrNull(key)
                Long::class -> settings.getLongOrNull(key)
                String::class -> settings.getStringOrNull(key)
                Float::class -> settings.getFloatOrNull(key)
                Double::class -> settings.getDoubleOrNull(key)
                Boolean::class -> settings.getBooleanOrNull(key)
                else -> throw IllegalArgumentException("Invalid type!")
            } as T? ?: defaultValue

            // The listener repeats the same typed read. As a result, each change to the key,
            // including its removal, pushes either the new value or defaultValue to subscribers.
            settingsListener.setOrThrow(null, settings.addListener(key, MrFreeze.freeze {
                value =  when (T::class) {
                    Int::class -> settings.getIntOrNull(key)
                    Long::class -> settings.getLongOrNull(key)
                    String::class -> settings.getStringOrNull(key)
                    Float::class -> settings.getFloatOrNull(key)
                    Double::class -> settings.getDoubleOrNull(key)
                    Boolean::class -> settings.getBooleanOrNull(key)
                    else -> throw IllegalArgumentException("Invalid type!")
                } as T? ?: defaultValue
            }))
        }

        override fun onNoSubscription() {
            // Clears the stored listener and deactivates it, so the settings stop calling back
            // until the next first subscription registers a new one.
            settingsListener.compareAndSwap(settingsListener.value, null)?.deactivate()
        }
    }
}
