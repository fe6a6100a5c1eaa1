/*
 * Contract for turning an image resource into an Android resource id, or null when none applies.
 */
package com.dralanor.trikot.viewmodels.resources

import android.content.Context

import com.dralanor.trikot.viewmodels.resource.ImageResource

interface ImageViewModelResourceProvider {
    fun resourceIdFromResource(resource: ImageResource, context: Context): Int?
}
