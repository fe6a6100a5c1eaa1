/*
 * Resolves image resources to drawable ids: None gives null, the shared UmBellMedia images map to
 * drawables in this module, and every other ImageResource falls to the subclass's
 * resourceIdFromResourceInApp.
 */
package com.evtara.media.um.common

import android.content.Context
import com.evtara.media.um.android.R
import com.evtara.media.um.resource.UmBellMediaImageResources
import com.dralanor.trikot.viewmodels.resource.ImageResource
import com.dralanor.trikot.viewmodels.resources.ImageViewModelResourceProvider

abstract class UmAndroidImageResourceProvider : ImageViewModelResourceProvider {
    override fun resourceIdFromResource(resource: ImageResource, context: Context): Int? {
        // ImageResource.None yields no drawable and returns before dispatch, so subclasses never
        // receive it.
        if (resource == ImageResource.None) {
            return null
        }

        // Shared images are resolved here first, so a subclass cannot override their drawables.
        return when (resource) {
            is UmBellMediaImageResources -> {
                // The inner when has no else branch, so a new UmBellMediaImageResources constant
                // needs a mapping here before the code compiles.
                when (resource) {
                    UmBellMediaImageResources.BRAND_NAV_BAR_LOGO -> R.drawable.ic_brand_logo
                    UmBellMediaImageResources.BRAND_DIRECT_NAV_BAR_LOGO -> R.drawable.ic_brand_logo_direct
                    UmBellMediaImageResources.WHITE_BACKGROUND -> R.drawable.white_background
                    UmBellMediaImageResources.MAGNIFYING_GLASS -> R.drawable.ic_search_grey_20dp
                    UmBellMediaImageResources.EMAIL_ICON -> TODO()
                    UmBellMediaImageResources.PASSWORD_RULE_CHECKBOX_CHECK -> R.drawable.ic_password_checkbox_check
                    UmBellMediaImageResources.PASSWORD_RULE_CHECKBOX_UNCHECK -> R.drawable.ic_password_checkbox_uncheck
                }
            } else -> resourceIdFromResourceInApp(resource, context)
        }
    }

    /**
     * Its return value, null included, is returned unchanged to the caller of
     * resourceIdFromResource.
     */
    abstract fun resourceIdFromResourceInApp(resource: ImageResource, context: Context): Int?
}
