/*
 * A fixed image description: resource, placeholder, URL and tint, each optional and null by
 * default.
 */
package com.dralanor.trikot.viewmodels.properties

import com.dralanor.trikot.viewmodels.ImageFlow
import com.dralanor.trikot.viewmodels.resource.ImageResource

data class SimpleImageFlow(
    override val imageResource: ImageResource? = null,
    override val placeholderImageResource: ImageResource? = null,
    override val url: String? = null,
    override val tintColor: Color? = null
) : ImageFlow
