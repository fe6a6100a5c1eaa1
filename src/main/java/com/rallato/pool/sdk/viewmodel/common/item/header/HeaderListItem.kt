/*
 * Describes a list row whose only added content is one label view model.
 */
package com.rallato.pool.sdk.viewmodel.common.item.header

import com.dralanor.trikot.viewmodels.LabelViewModel
import com.dralanor.trikot.viewmodels.ListItemViewModel

interface HeaderListItem : ListItemViewModel {
    val label: LabelViewModel
}
