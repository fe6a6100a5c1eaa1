/*
 * Extends the button view model with a stream of loading flags.
 */
package com.evtara.media.um.viewmodel.common

import com.dralanor.trikot.viewmodels.ButtonViewModel
import org.reactivestreams.Publisher

interface UmLoadingButtonViewModel : ButtonViewModel {
    val loading: Publisher<Boolean>
}
