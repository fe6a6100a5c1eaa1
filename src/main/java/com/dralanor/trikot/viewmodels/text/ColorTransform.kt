/*
 * A rich text transform that applies one colour to its range.
 */
package com.dralanor.trikot.viewmodels.text

import com.dralanor.trikot.viewmodels.properties.Color

data class ColorTransform(val color: Color) : RichTextTransform()
