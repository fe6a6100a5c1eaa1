/*
 * Makes a ConstraintLayout act as one tappable item that is focusable and shows the theme's press
 * ripple.
 */
package com.evtara.media.um.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A ConstraintLayout that is clickable and draws the theme's selectable ripple over its children.
 */
open class ForegroundConstraintLayout : ConstraintLayout {

    /**
     * Both shorter constructors chain into the three-argument one, so each creation path runs the
     * setup.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        isClickable = true
        isFocusable = true
        // A foreground the super constructor already applied, such as one from the layout
        // attributes, is kept.
        if (foreground == null) {
            val outValue = TypedValue()
            if (context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
                foreground = context.getDrawable(outValue.resourceId)
            }
        }
    }
}
