/*
 * ViewPager whose swiping can be switched off at runtime through scrollingEnabled.
 */
package com.evtara.media.um.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class ScrollingEnabledViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    var scrollingEnabled = true

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // When false, the short-circuit skips the superclass, so the pager neither consumes nor
        // intercepts touches and its child views still receive them.
        return scrollingEnabled && super.onTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return scrollingEnabled && super.onInterceptTouchEvent(ev)
    }
}
