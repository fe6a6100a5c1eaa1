package com.dralanor.trikot.viewmodels

import com.dralanor.trikot.viewmodels.properties.ImageState
import org.reactivestreams.Publisher

interface ImageViewModel : ViewModel {
    val imageState: Publisher<ImageState>

    /**
     * The image to show for a view of that size.
     */
    fun imageFlow(width: ImageWidth, height: ImageHeight): Publisher<ImageFlow>

    /**
     * Called by the view with the outcome of loading the image.
     */
    fun setImageState(imageState: ImageState)
}
