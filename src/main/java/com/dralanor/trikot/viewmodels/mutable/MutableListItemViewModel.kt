package com.dralanor.trikot.viewmodels.mutable

import com.dralanor.trikot.viewmodels.ListItemViewModel
import java.util.UUID

/**
 * Unique until set, so two new items are never the same item.
 */
open class MutableListItemViewModel : MutableViewModel(), ListItemViewModel {
    override var comparableId: String = UUID.randomUUID().toString()
}
