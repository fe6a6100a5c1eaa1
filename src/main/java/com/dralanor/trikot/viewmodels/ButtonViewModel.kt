/*
 * Streams a button's label, optional styled label, state colours and whether it is enabled.
 */
package com.dralanor.trikot.viewmodels

import com.dralanor.trikot.viewmodels.properties.Color
import com.dralanor.trikot.viewmodels.properties.StateSelector
import com.dralanor.trikot.viewmodels.text.RichText
import org.reactivestreams.Publisher

interface ButtonViewModel : ViewModel {
    val text: Publisher<String>

    /**
     * When non-null, shown instead of text.
     */
    val richText: Publisher<RichText?>
    /**
     * One colour per state: default, disabled, selected and highlighted.
     */
    val textColor: Publisher<StateSelector<Color>>
    val enabled: Publisher<Boolean>
}
