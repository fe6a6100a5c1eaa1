/*
 * Loads an image from a string model, usually a URL, as a Bitmap through Glide and reports the
 * outcome through callbacks. Failure reaches the caller through the request listener, and success
 * through an anonymous custom target. The target holds no reference to the bitmap it receives, so
 * clearing it needs no cleanup.
 */
package com.rallato.pool.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

fun String.loadImageUrl(context: Context, onLoadFailed: (() -> Unit)? = null, onResourceReady: (Bitmap) -> Unit) {
    // Glide.with(context) ties the request to the context's lifecycle, so the request can be
    // cancelled when an activity or fragment behind the context is destroyed.
    Glide.with(context)
        .asBitmap()
        .load(this)
        .addListener(object : RequestListener<Bitmap> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                onLoadFailed?.invoke()
                // Returning false lets Glide go on with its normal failure handling on the target;
                // this listener only notifies the caller.
                return false
            }

            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                // Success is left to the target below, so this hook does nothing and lets Glide
                // deliver the bitmap as usual.
                return false
            }
        })
        .into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
                // Nothing to do here
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                onResourceReady(resource)
            }

        })
}
