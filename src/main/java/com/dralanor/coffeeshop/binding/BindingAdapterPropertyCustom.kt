package com.dralanor.coffeeshop.binding

import android.graphics.Outline
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.ViewOutlineProvider
import androidx.databinding.BindingAdapter
import com.dralanor.coffeeshop.extensions.dpToPx

object BindingAdapterPropertyCustom {
    /**
     * Clips the view to a rounded rectangle of the given radius.
     */
    @JvmStatic
    @BindingAdapter("cornerRadiusDp")
    fun bindCornerRadiusDp(view: View, cornerRadiusDp: Float) {
        val radius = cornerRadiusDp * view.resources.displayMetrics.density
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        view.clipToOutline = true
    }

    /**
     * Widens the touch area on every side through a TouchDelegate on the parent, once laid out.
     */
    @JvmStatic
    @BindingAdapter("touchAreaExtraSpaceDp")
    fun bindTouchAreaExtraSpaceDp(view: View, extraSpaceDp: Int) {
        val parent = view.parent as? View ?: return
        parent.post {
            val extra = extraSpaceDp.dpToPx
            val rect = Rect()
            view.getHitRect(rect)
            rect.inset(-extra, -extra)
            parent.touchDelegate = TouchDelegate(rect, view)
        }
    }
}
