/*
 * One image to show: a resource, a placeholder, a URL and a tint, each optional.
 */
package com.dralanor.trikot.viewmodels

import com.dralanor.trikot.viewmodels.properties.Color
import com.dralanor.trikot.viewmodels.resource.ImageResource

interface ImageFlow {
    val imageResource: ImageResource?
    val placeholderImageResource: ImageResource?
    val url: String?
    val tintColor: Color?
}
