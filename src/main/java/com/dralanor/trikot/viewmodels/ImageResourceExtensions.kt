package com.dralanor.trikot.viewmodels

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.dralanor.trikot.viewmodels.resource.ImageResource
import com.dralanor.trikot.viewmodels.resources.ImageViewModelResourceManager

/**
 * Null when the provider maps the resource to no drawable.
 */
fun ImageResource.asDrawable(context: Context): Drawable? =
    ImageViewModelResourceManager.provider.resourceIdFromResource(this, context)?.let { ContextCompat.getDrawable(context, it) }
