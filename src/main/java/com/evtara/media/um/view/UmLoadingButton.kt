/*
 * Custom loading button that inflates a text view and a progress bar and styles both once, at
 * construction, from XML attributes. When an attribute is missing it falls back to a primary text
 * appearance, a white spinner and dimension resources. Callers change the text or show progress
 * afterward through the two read-only getters.
 */
package com.evtara.media.um.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.evtara.media.um.android.R
import com.evtara.media.um.android.databinding.ViewUmLoadingButtonBinding
import com.dralanor.coffeeshop.extensions.resDimen

class UmLoadingButton : ForegroundConstraintLayout {

    /**
     * The property initializer runs after the super call and before the three-argument constructor
     * body, so binding already exists when that body styles the children.
     */
    private val binding = ViewUmLoadingButtonBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        var buttonTextAppearance = R.style.UM_PrimaryLoadingButton
        var progressColor = Color.WHITE
        var progressWidth = context.resDimen(R.dimen.loading_button_progress_width)
        var progressHeight = context.resDimen(R.dimen.loading_button_progress_height)

        // When there are no attributes, for example when the button is built from code, the
        // defaults above are kept.
        attrs?.let {
            val typedArray = context.theme.obtainStyledAttributes(it, R.styleable.LoadingButton, 0, 0)

            try {
                buttonTextAppearance = typedArray.getResourceId(R.styleable.LoadingButton_buttonTextAppearance, buttonTextAppearance)
                progressColor = typedArray.getColor(R.styleable.LoadingButton_progressColor, Color.WHITE)
                progressWidth = typedArray.getDimensionPixelSize(R.styleable.LoadingButton_progressWidth, progressWidth)
                progressHeight = typedArray.getDimensionPixelSize(R.styleable.LoadingButton_progressHeight, progressHeight)
            } finally {
                // Recycled in finally, so the array is released even if a read throws.
                typedArray.recycle()
            }
        }

        TextViewCompat.setTextAppearance(binding.text, buttonTextAppearance)
        binding.progressBar.apply {
            indeterminateTintList = ColorStateList.valueOf(progressColor)
            // Changing fields of the existing layout params does not start a layout pass by
            // itself; requestLayout makes the new size take effect.
            layoutParams.width = progressWidth
            layoutParams.height = progressHeight
            requestLayout()
        }
    }

    val text: TextView get() = binding.text

    val progressBar: ProgressBar get() = binding.progressBar
}
