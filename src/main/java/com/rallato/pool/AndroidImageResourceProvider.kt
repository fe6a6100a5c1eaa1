/*
 * Maps image resources to this app's drawable ids. The None sentinel gives null. Any other
 * resource is cast to BellMediaImageResources and matched in an exhaustive when, where APP_LOGO
 * becomes the app logo drawable.
 */
package com.rallato.pool

import android.content.Context

import com.evtara.media.um.common.UmAndroidImageResourceProvider
import com.dralanor.trikot.viewmodels.resource.ImageResource
import com.rallato.pool.sdk.resource.BellMediaImageResources

class AndroidImageResourceProvider : UmAndroidImageResourceProvider() {
    override fun resourceIdFromResourceInApp(resource: ImageResource, context: Context): Int? {
        if (resource == ImageResource.None) return null
        return when (resource as BellMediaImageResources) {
            BellMediaImageResources.APP_LOGO -> R.drawable.grandpool_rds_logo
        }
    }
}
