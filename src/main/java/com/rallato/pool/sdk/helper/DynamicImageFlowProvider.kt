/*
 * Builds a factory that turns a stream of URL strings into image flows for a view model. The
 * returned lambda takes a width and a height but ignores both, so every size gets the same flow.
 * Each emitted URL is wrapped with the fixed resource, placeholder and tint given here.
 */
package com.rallato.pool.sdk.helper

import com.dralanor.trikot.streams.reactive.map
import com.dralanor.trikot.viewmodels.ImageFlow
import com.dralanor.trikot.viewmodels.ImageHeight
import com.dralanor.trikot.viewmodels.ImageWidth
import com.dralanor.trikot.viewmodels.properties.Color
import com.dralanor.trikot.viewmodels.properties.SimpleImageFlow
import com.dralanor.trikot.viewmodels.resource.ImageResource
import org.reactivestreams.Publisher

fun dynamicImageFlowProvider(
    url: Publisher<String>,
    placeholderImageResource: ImageResource? = null,
    imageResource: ImageResource? = null,
    tintColor: Color? = null
): (width: ImageWidth, height: ImageHeight) -> Publisher<ImageFlow> {
    // Width and height are unused, so callers may pass any values.
    return { _, _ ->
        url.map {
            SimpleImageFlow(
                imageResource = imageResource,
                placeholderImageResource = placeholderImageResource,
                tintColor = tintColor,
                url = it
            )
        }
    }
}
