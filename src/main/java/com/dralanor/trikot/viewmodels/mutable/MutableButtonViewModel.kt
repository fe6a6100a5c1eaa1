/*
 * A ButtonViewModel whose publishers are replaceable properties, starting as an enabled button
 * with empty text.
 */
package com.dralanor.trikot.viewmodels.mutable

import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.viewmodels.ButtonViewModel
import com.dralanor.trikot.viewmodels.properties.Color
import com.dralanor.trikot.viewmodels.properties.StateSelector
import com.dralanor.trikot.viewmodels.text.RichText
import org.reactivestreams.Publisher

open class MutableButtonViewModel : MutableViewModel(), ButtonViewModel {
    override var text: Publisher<String> = just("")
    /**
     * Null rich text lets the plain text show.
     */
    override var richText: Publisher<RichText?> = just(null)
    override var textColor: Publisher<StateSelector<Color>> = just(StateSelector(null))
    override var enabled: Publisher<Boolean> = just(true)
}
