/*
 * Feeds a WebView's vertical drags into the nested-scroll protocol. Down records the finger's y
 * and starts a vertical nested scroll. Each move offers its delta to the parent first, then either
 * shifts the event by what the parent took or lets the page scroll and hands the rest upward. Up
 * or cancel stops the nested scroll.
 */
package com.evtara.media.um.common.webview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView

/**
 * A WebView that reports its vertical drags as nested scrolls (the platform View API), so a
 * parent CoordinatorLayout can collapse its app bar while the page scrolls.
 */
open class NestedScrollAwareWebView : WebView {

    private val scrollOffset = IntArray(2)
    private val scrollConsumed = IntArray(2)
    private var lastY = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
        super(context, attrs, defStyleAttr, defStyleRes)

    init {
        isNestedScrollingEnabled = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val eventY = event.y.toInt()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = eventY
                startNestedScroll(View.SCROLL_AXIS_VERTICAL)
            }
            MotionEvent.ACTION_MOVE -> {
                // Positive when the finger moves up: lastY 500 and eventY 470 give deltaY 30.
                val deltaY = lastY - eventY
                lastY = eventY
                // The parent takes its share first; the page scrolls by what is left.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    event.offsetLocation(0f, scrollConsumed[1].toFloat())
                    // Subtracting how far the parent moved this view keeps the next delta from
                    // counting that shift.
                    lastY = eventY - scrollOffset[1]
                } else {
                    val oldScrollY = scrollY
                    val handled = super.onTouchEvent(event)
                    // Unconsumed is the delta minus what the page scrolled: deltaY 30 with scrollY
                    // rising by 10 offers 20 to the parent.
                    if (dispatchNestedScroll(0, scrollY - oldScrollY, 0, deltaY - (scrollY - oldScrollY), scrollOffset)) {
                        lastY -= scrollOffset[1]
                    }
                    // Returning here keeps the event from reaching super a second time below.
                    return handled
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stopNestedScroll()
        }
        return super.onTouchEvent(event)
    }
}
