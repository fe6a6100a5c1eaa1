/*
 * Plain text together with the transformed ranges laid over it.
 */
package com.dralanor.trikot.viewmodels.text

data class RichText(val text: String, val ranges: List<RichTextRange>)
