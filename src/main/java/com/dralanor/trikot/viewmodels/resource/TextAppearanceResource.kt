/*
 * Declares the text appearance resource type, with a frozen None instance meaning no appearance.
 */
package com.dralanor.trikot.viewmodels.resource

import com.dralanor.trikot.foundation.concurrent.freeze

interface TextAppearanceResource {
    companion object {
        val None: TextAppearanceResource = NoTextAppearanceResource().freeze()
    }
}
