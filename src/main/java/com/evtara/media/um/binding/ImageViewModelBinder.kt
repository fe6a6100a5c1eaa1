/*
 * Connects an ImageViewModel to an ImageView by observing the model's hidden state and its image
 * flow under the wrapper's lifecycle owner. Each emitted flow picks a resource drawable and
 * applies any tint. It then either shows that drawable directly or starts a Glide load of the url
 * with the drawable as placeholder. Each outcome is written back through setImageState as NONE,
 * LOADING, SUCCESS or ERROR.
 */
package com.evtara.media.um.binding

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dralanor.trikot.streams.reactive.observe
import com.dralanor.trikot.viewmodels.ImageHeight
import com.dralanor.trikot.viewmodels.ImageViewModel
import com.dralanor.trikot.viewmodels.ImageWidth
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper
import com.dralanor.trikot.viewmodels.asDrawable
import com.dralanor.trikot.viewmodels.bindAction
import com.dralanor.trikot.viewmodels.properties.ImageState

object ImageViewModelBinder {
    /**
     * Shows the model's image resource, or loads its url over that resource, and reports the
     * outcome back to the model. While hidden the view is GONE when hiddenIsGone, else INVISIBLE.
     */
    @JvmStatic
    @JvmOverloads
    fun bind(
        imageView: ImageView,
        imageViewModel: ImageViewModel?,
        lifecycleOwnerWrapper: LifecycleOwnerWrapper,
        hiddenIsGone: Boolean = false
    ) {
        // A null model returns before any observer is added, leaving the view as it is.
        imageViewModel ?: return
        val lifecycleOwner = lifecycleOwnerWrapper.lifecycleOwner
        imageViewModel.hidden.observe(lifecycleOwner) { hidden ->
            imageView.visibility = when {
                !hidden -> View.VISIBLE
                hiddenIsGone -> View.GONE
                else -> View.INVISIBLE
            }
        }
        bindAction(imageView, imageViewModel, lifecycleOwnerWrapper)
        // Width and height are read once, when bind runs; a view not yet laid out reports 0 for
        // both.
        imageViewModel.imageFlow(ImageWidth(imageView.width), ImageHeight(imageView.height)).observe(lifecycleOwner) { imageFlow ->
            val drawable = (imageFlow.imageResource ?: imageFlow.placeholderImageResource)?.asDrawable(imageView.context)
            imageFlow.tintColor?.let { imageView.setColorFilter(android.graphics.Color.argb(it.alpha, it.red, it.green, it.blue)) }
            val url = imageFlow.url
            if (url == null) {
                // Clearing first cancels any earlier url load for this view, so that load cannot
                // land over the drawable set next.
                Glide.with(imageView).clear(imageView)
                imageView.setImageDrawable(drawable)
                // For example, with no url and only a placeholder resource, the drawable is the
                // placeholder and the state becomes SUCCESS; with neither, the state is NONE.
                imageViewModel.setImageState(if (drawable != null) ImageState.SUCCESS else ImageState.NONE)
                return@observe
            }
            // LOADING is set before the request starts, and one of the two listener callbacks
            // below replaces it.
            imageViewModel.setImageState(ImageState.LOADING)
            Glide.with(imageView).load(url).placeholder(drawable).listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    imageViewModel.setImageState(ImageState.ERROR)
                    // Returning false lets Glide still pass the failure on to the view target as
                    // usual.
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    imageViewModel.setImageState(ImageState.SUCCESS)
                    // Returning false lets Glide set the loaded drawable into the view itself.
                    return false
                }
            }).into(imageView)
        }
    }
}
