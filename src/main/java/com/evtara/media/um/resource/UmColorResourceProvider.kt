/*
 * Contract that maps any ColorResource key to a concrete Color value.
 */
package com.evtara.media.um.resource

import com.dralanor.trikot.viewmodels.properties.Color

interface UmColorResourceProvider {
    fun getColor(colorResource: ColorResource) : Color
}
