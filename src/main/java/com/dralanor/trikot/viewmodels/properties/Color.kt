package com.dralanor.trikot.viewmodels.properties

/**
 * Components run 0-255.
 */
data class Color(val red: Int, val green: Int, val blue: Int, val alpha: Int = 255) {
    companion object {
        /**
         * "No colour": a view given this keeps its own colour.
         */
        val None = Color(-1, -1, -1, -1)
    }
}
