/*
 * Builds one password-rule list item from an icon and a title string. The title label shows that
 * string as a constant stream, and the same string is also the item's comparable id.
 */
package com.evtara.media.um.viewmodel.password

import com.evtara.media.um.viewmodel.label
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.viewmodels.ImageViewModel
import com.dralanor.trikot.viewmodels.LabelViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableViewModel

class UmMutablePasswordRuleViewModel(
    override val icon: ImageViewModel,
    private val titleText: String
) :
        MutableViewModel(), UmPasswordRuleViewModel {
    override val title: LabelViewModel = label {
        text = just(titleText)
    }

    /**
     * Rules with the same title text get the same id, so list comparison treats them as one item.
     */
    override var comparableId: String = titleText
}
