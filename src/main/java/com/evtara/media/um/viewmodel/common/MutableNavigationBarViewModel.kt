/*
 * Holds an optional navigation bar image, null until set.
 */
package com.evtara.media.um.viewmodel.common

import com.dralanor.trikot.viewmodels.ImageViewModel

class MutableNavigationBarViewModel : UmNavigationBarViewModel {
    override var navigationBarImage: ImageViewModel? = null
}
