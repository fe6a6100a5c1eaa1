/*
 * Image resource provider that maps nothing to a drawable id, returning null for every input.
 */
package com.dralanor.trikot.viewmodels.resources

import android.content.Context

import com.dralanor.trikot.viewmodels.resource.ImageResource

class DefaulImageViewModelResourceProvider : ImageViewModelResourceProvider {
    override fun resourceIdFromResource(resource: ImageResource, context: Context): Int? = null
}
