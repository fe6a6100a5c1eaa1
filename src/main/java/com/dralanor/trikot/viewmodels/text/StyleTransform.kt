/*
 * Rich text transform that applies one of five fixed text styles.
 */
package com.dralanor.trikot.viewmodels.text

data class StyleTransform(val style: Style): RichTextTransform() {
    enum class Style {
        NORMAL, BOLD, ITALIC, BOLD_ITALIC, UNDERLINE
    }
}
