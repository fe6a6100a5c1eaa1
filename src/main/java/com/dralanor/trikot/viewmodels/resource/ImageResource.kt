/*
 * Declares the image resource type and a frozen, shared empty instance.
 */
package com.dralanor.trikot.viewmodels.resource

import com.dralanor.trikot.foundation.concurrent.freeze

interface ImageResource {
    companion object {
        val None: ImageResource = NoImageResource().freeze()
    }
}
