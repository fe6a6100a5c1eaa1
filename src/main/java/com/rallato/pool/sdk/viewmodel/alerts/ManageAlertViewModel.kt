/*
 * Screen model exposing the list of push alert rows a user can manage.
 */
package com.rallato.pool.sdk.viewmodel.alerts

import com.dralanor.trikot.viewmodels.ListItemViewModel
import com.dralanor.trikot.viewmodels.ListViewModel
import com.dralanor.trikot.viewmodels.ViewModel

interface ManageAlertViewModel : ViewModel {
    val alerts: ListViewModel<ListItemViewModel>
}
