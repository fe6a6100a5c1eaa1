/*
 * Declares the list item contract for a provider row: a text label plus an image.
 */
package com.evtara.media.um.bdu.components

import com.dralanor.trikot.viewmodels.ImageViewModel
import com.dralanor.trikot.viewmodels.LabelViewModel
import com.dralanor.trikot.viewmodels.ListItemViewModel

interface ProviderListItemViewModel : ListItemViewModel {
    val name: LabelViewModel
    val image: ImageViewModel
}
