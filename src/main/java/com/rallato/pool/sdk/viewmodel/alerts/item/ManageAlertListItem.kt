/*
 * Contract for one alert row: two labels, a switch, and a direct setter for the topic's enabled
 * value.
 */
package com.rallato.pool.sdk.viewmodel.alerts.item

import com.dralanor.trikot.viewmodels.LabelViewModel
import com.dralanor.trikot.viewmodels.ListItemViewModel
import com.dralanor.trikot.viewmodels.ToggleSwitchViewModel

interface ManageAlertListItem : ListItemViewModel {
    val title: LabelViewModel
    val description: LabelViewModel
    val toggle: ToggleSwitchViewModel

    fun setTopicValue(value: Boolean)
}
