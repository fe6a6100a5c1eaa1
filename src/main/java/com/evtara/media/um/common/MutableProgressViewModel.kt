/*
 * Holds a progress value whose changes also drive a derived hidden flag.
 */
package com.evtara.media.um.common

import com.dralanor.trikot.streams.reactive.BehaviorSubject
import com.dralanor.trikot.streams.reactive.Publishers
import com.dralanor.trikot.streams.reactive.map
import com.dralanor.trikot.viewmodels.mutable.MutableViewModel
import org.reactivestreams.Publisher

class MutableProgressViewModel : MutableViewModel(), UmProgressViewModel {
    override var progress: BehaviorSubject<Int> = Publishers.behaviorSubject(0)
    /**
     * Hidden outside 1 to 99, so 0 and 100 hide and 50 shows.
     */
    override var hidden: Publisher<Boolean> = progress.map { it < 1 || 100 <= it }

    /**
     * Writing through the subject lets hidden recompute from the new value.
     */
    override fun setProgressValue(value: Int) {
        this.progress.value = value
    }
}
