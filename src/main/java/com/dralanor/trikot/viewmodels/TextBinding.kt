/*
 * Renders text streams on a TextView: the latest plain or styled text, and a colour per state as a
 * ColorStateList. Styled text is turned into spans over its ranges, clamped to the text.
 */
package com.dralanor.trikot.viewmodels

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.widget.TextView
import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.dralanor.trikot.viewmodels.properties.Color
import com.dralanor.trikot.viewmodels.properties.StateSelector
import com.dralanor.trikot.viewmodels.text.ColorTransform
import com.dralanor.trikot.viewmodels.text.RichText
import com.dralanor.trikot.viewmodels.text.StyleTransform
import org.reactivestreams.Publisher

/**
 * text, or richText when that is not null, and the text colour.
 */
internal fun TextView.bindText(
    cancellableManager: CancellableManager,
    lifecycleOwnerWrapper: LifecycleOwnerWrapper,
    text: Publisher<String>,
    richText: Publisher<RichText?>,
    textColor: Publisher<StateSelector<Color>>
) {
    val owner = lifecycleOwnerWrapper.lifecycleOwner
    // Starts from the view's current text, so a null richText arriving before any text leaves it
    // unchanged.
    var plainText: CharSequence = this.text
    var styledText: RichText? = null
    // Both observers store their value then call this, so the view shows rich text while it is
    // non-null, else the latest plain text.
    fun show() {
        setText(styledText?.toSpanned() ?: plainText)
    }
    text.observe(cancellableManager, owner) {
        plainText = it
        show()
    }
    richText.observe(cancellableManager, owner) {
        styledText = it
        show()
    }
    textColor.observe(cancellableManager, owner) { selector ->
        selector.toColorStateList()?.let { setTextColor(it) }
    }
}

internal fun Color.toAndroidColor(): Int = android.graphics.Color.argb(alpha, red, green, blue)

/**
 * Null when the default colour is absent or Color.None: the view keeps its colour.
 */
private fun StateSelector<Color>.toColorStateList(): ColorStateList? {
    // State order matters: a ColorStateList takes the first spec that matches, and the empty spec
    // matches anything, so the default goes last.
    val defaultColor = default?.takeIf { it != Color.None } ?: return null
    // Example: disabled red and default black give [-enabled to red, any to black]; a disabled
    // view shows red. None entries are dropped, falling through to later specs.
    val states = listOfNotNull(
        disabled?.let { intArrayOf(-android.R.attr.state_enabled) to it },
        selected?.let { intArrayOf(android.R.attr.state_selected) to it },
        highlighted?.let { intArrayOf(android.R.attr.state_pressed) to it },
        intArrayOf() to defaultColor
    ).filter { it.second != Color.None }
    return ColorStateList(states.map { it.first }.toTypedArray(), states.map { it.second.toAndroidColor() }.toIntArray())
}

/**
 * Each range covers range.first until range.last, the last index excluded.
 */
private fun RichText.toSpanned(): Spanned = SpannableString(text).also { spannable ->
    ranges.forEach { richTextRange ->
        val start = richTextRange.range.first.coerceIn(0, text.length)
        // End is kept between start and the text length; for "Hello" and range 1..3 the span
        // covers 1 until 3, "el", and 2..9 becomes 2 until 5.
        val end = richTextRange.range.last.coerceIn(start, text.length)
        // Color.None and unknown transforms give no span.
        val span: Any? = when (val transform = richTextRange.transform) {
            is ColorTransform -> transform.color.takeIf { it != Color.None }?.let { ForegroundColorSpan(it.toAndroidColor()) }
            is StyleTransform -> when (transform.style) {
                StyleTransform.Style.NORMAL -> StyleSpan(Typeface.NORMAL)
                StyleTransform.Style.BOLD -> StyleSpan(Typeface.BOLD)
                StyleTransform.Style.ITALIC -> StyleSpan(Typeface.ITALIC)
                StyleTransform.Style.BOLD_ITALIC -> StyleSpan(Typeface.BOLD_ITALIC)
                StyleTransform.Style.UNDERLINE -> UnderlineSpan()
            }
            else -> null
        }
        span?.let { spannable.setSpan(it, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }
}
