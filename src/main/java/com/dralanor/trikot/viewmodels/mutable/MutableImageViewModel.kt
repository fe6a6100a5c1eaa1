/*
 * Two pieces make up the image model. imageFlow passes each width and height straight to the src
 * function, so the caller decides whether the flow depends on size. The load state lives in a
 * private behaviour subject: setImageState overwrites it, and imageState exposes the same subject.
 * simpleImageFlowProvider builds a source that ignores both sizes and wraps one SimpleImageFlow,
 * passing the placeholder before the URL in that constructor's order.
 */
package com.dralanor.trikot.viewmodels.mutable

import com.dralanor.trikot.streams.reactive.Publishers
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.viewmodels.ImageFlow
import com.dralanor.trikot.viewmodels.ImageHeight
import com.dralanor.trikot.viewmodels.ImageViewModel
import com.dralanor.trikot.viewmodels.ImageWidth
import com.dralanor.trikot.viewmodels.properties.Color
import com.dralanor.trikot.viewmodels.properties.ImageState
import com.dralanor.trikot.viewmodels.properties.SimpleImageFlow
import com.dralanor.trikot.viewmodels.resource.ImageResource
import org.reactivestreams.Publisher

/**
 * src gives the image for the size of the view; the state stays NONE until the view reports one.
 */
open class MutableImageViewModel(
    private val src: (ImageWidth, ImageHeight) -> Publisher<ImageFlow>
) : MutableViewModel(), ImageViewModel {
    private val imageStateSubject = Publishers.behaviorSubject(ImageState.NONE)

    override val imageState: Publisher<ImageState> = imageStateSubject

    /**
     * Nothing is cached here, so src runs again on every call, including repeat calls for the same
     * size.
     */
    override fun imageFlow(width: ImageWidth, height: ImageHeight): Publisher<ImageFlow> = src(width, height)

    override fun setImageState(imageState: ImageState) {
        imageStateSubject.value = imageState
    }
}

/**
 * The same image for every size.
 */
fun simpleImageFlowProvider(
    imageResource: ImageResource? = null,
    url: String? = null,
    placeholderImageResource: ImageResource? = null,
    tintColor: Color? = null
): (ImageWidth, ImageHeight) -> Publisher<ImageFlow> = { _, _ ->
    just(SimpleImageFlow(imageResource, placeholderImageResource, url, tintColor))
}
