/*
 * Exposes an optional image for a screen's navigation bar.
 */
package com.evtara.media.um.viewmodel.common

import com.dralanor.trikot.viewmodels.ImageViewModel

interface UmNavigationBarViewModel {
    val navigationBarImage: ImageViewModel?
}
