/*
 * Holds one process-wide UmApp, created with its service locator by initialize and read back
 * through instance.
 */
package com.evtara.media.um.bootstrap

import com.evtara.media.um.servicelocator.UmServiceLocator
import com.dralanor.trikot.foundation.concurrent.AtomicReference
import com.dralanor.trikot.foundation.concurrent.MrFreeze

class UmApp private constructor(val umServiceLocator: UmServiceLocator) {
    companion object {
        private val appAtomicRef: AtomicReference<UmApp?> = AtomicReference(null)

        /**
         * Each call builds a new app and swaps it in, unless another thread changed the reference
         * between the read and the swap, in which case this app is dropped.
         */
        fun initialize(umServiceLocator: UmServiceLocator) {
            val app = UmApp(umServiceLocator)
            appAtomicRef.compareAndSet(appAtomicRef.value, MrFreeze.freeze(app))
        }

        /**
         * Throws IllegalStateException when read before initialize.
         */
        val instance: UmApp
            get() = appAtomicRef.value ?: error("UmApp is not initialised yet")
    }
}
