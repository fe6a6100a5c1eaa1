/*
 * Progress contract: views observe the progress stream, and setProgressValue pushes new values.
 */
package com.evtara.media.um.common

import com.dralanor.trikot.viewmodels.ViewModel
import org.reactivestreams.Publisher

interface UmProgressViewModel : ViewModel {
    val progress: Publisher<Int>

    fun setProgressValue(value: Int)
}
