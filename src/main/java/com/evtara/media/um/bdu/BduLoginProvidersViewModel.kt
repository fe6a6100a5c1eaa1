/*
 * Describes a searchable provider-selection screen purely as child view models for binding: a
 * label, a search field with icon, a retryable error state, and two grids, one of plain list items
 * named loadingGrid and one of provider items.
 */
package com.evtara.media.um.bdu

import com.evtara.media.um.bdu.components.ProviderListItemViewModel
import com.evtara.media.um.viewmodel.common.UmRetryableErrorViewModel
import com.dralanor.trikot.viewmodels.ImageViewModel
import com.dralanor.trikot.viewmodels.InputTextViewModel
import com.dralanor.trikot.viewmodels.LabelViewModel
import com.dralanor.trikot.viewmodels.ListItemViewModel
import com.dralanor.trikot.viewmodels.ListViewModel
import com.dralanor.trikot.viewmodels.ViewModel

interface BduLoginProvidersViewModel : ViewModel {

	val myAccountLabel: LabelViewModel
	val searchInput: InputTextViewModel
	val searchIcon: ImageViewModel
	val retryableError: UmRetryableErrorViewModel
	val loadingGrid: ListViewModel<ListItemViewModel>
	val grid: ListViewModel<ProviderListItemViewModel>
}
