package com.dralanor.trikot.viewmodels

/**
 * Sizes in pixels.
 */
data class ImageWidth(val value: Int)

data class ImageHeight(val value: Int)
