package com.dralanor.trikot.viewmodels.resources

object ImageViewModelResourceManager {
    /**
     * Maps image resources to drawables; the app sets its own at start-up.
     */
    var provider: ImageViewModelResourceProvider = DefaulImageViewModelResourceProvider()
}
