package com.dralanor.trikot.viewmodels.text

/**
 * A change applied to a range of a RichText.
 */
abstract class RichTextTransform
