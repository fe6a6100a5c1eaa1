package com.dralanor.trikot.viewmodels.text

/**
 * range.last is exclusive: the transform covers range.first until range.last.
 */
data class RichTextRange(val range: IntRange, val transform: RichTextTransform)
