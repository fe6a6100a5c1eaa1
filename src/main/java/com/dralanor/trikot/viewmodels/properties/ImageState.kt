/*
 * The load states an image view reports through setImageState.
 */
package com.dralanor.trikot.viewmodels.properties

enum class ImageState {
    NONE, LOADING, SUCCESS, ERROR
}
