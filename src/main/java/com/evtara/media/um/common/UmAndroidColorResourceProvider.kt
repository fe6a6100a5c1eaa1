/*
 * Maps color resources to Colors: the three shared brand colors resolve to this module's Android
 * color resources, and any other ColorResource is delegated to the subclass through getColorInApp.
 */
package com.evtara.media.um.common

import android.content.Context
import com.evtara.media.um.android.R
import com.evtara.media.um.resource.ColorResource
import com.evtara.media.um.resource.UmBellMediaColorResource
import com.evtara.media.um.resource.UmColorResourceProvider
import com.evtara.media.um.utils.getCommonColorFromResource
import com.dralanor.trikot.viewmodels.properties.Color

abstract class UmAndroidColorResourceProvider(private val context: Context) : UmColorResourceProvider {
    override fun getColor(colorResource: ColorResource): Color {
        return when (colorResource) {
            is UmBellMediaColorResource -> {
                // This when has no else branch, so it must cover every UmBellMediaColorResource
                // constant; adding one fails to compile until it is mapped here.
                val colorResourceId = when (colorResource) {
                    UmBellMediaColorResource.BRAND_COLOR -> R.color.colorAccent
                    UmBellMediaColorResource.MAIN_TEXT_COLOR -> R.color.colorPrimaryDark
                    UmBellMediaColorResource.LINK_COLOR -> R.color.um_link_color
                }
                getCommonColorFromResource(context, colorResourceId)
            }
            else -> getColorInApp(colorResource)
        }
    }

    /**
     * Receives only resources that are not UmBellMediaColorResource.
     */
    abstract fun getColorInApp(colorResource: ColorResource): Color
}
