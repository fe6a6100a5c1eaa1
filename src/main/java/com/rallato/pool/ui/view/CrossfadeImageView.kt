/*
 * Blends the view's main drawable with an alternate drawable by setting complementary alpha
 * values. Assigning crossfade updates both alphas and shows them stacked in a LayerDrawable, but
 * only when both drawables are present.
 */
package com.rallato.pool.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.rallato.pool.sdk.extensions.multiLet

class CrossfadeImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var main: Drawable? = drawable


    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // Mutating lets alpha changes here stay out of drawables shared elsewhere.
        main = drawable?.mutate()
    }


    var alt: Drawable? = null
        set(value) {
            field = value?.mutate()
        }

    var crossfade: Float = 0f
        set(value) {
            field = value
            multiLet(main, alt) { main, alt ->
                main.alpha = ((1f - value) * 255).toInt()
                alt.alpha = (value * 255).toInt()
                // Calls the superclass directly so that `main` is not overwritten by the layered
                // drawable.
                super.setImageDrawable(LayerDrawable(arrayOf(main, alt)))
            }
        }

}
