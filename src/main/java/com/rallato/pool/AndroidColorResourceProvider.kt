/*
 * Color provider built on the shared Android provider with a context; it returns Color.None for
 * any in-app color resource, whichever one is asked for.
 */
package com.rallato.pool

import android.content.Context

import com.evtara.media.um.common.UmAndroidColorResourceProvider
import com.evtara.media.um.resource.ColorResource
import com.dralanor.trikot.viewmodels.properties.Color

class AndroidColorResourceProvider(private val context: Context) : UmAndroidColorResourceProvider(context) {
    override fun getColorInApp(colorResource: ColorResource): Color = Color.None
}
