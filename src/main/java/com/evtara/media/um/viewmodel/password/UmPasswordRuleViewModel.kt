/*
 * Declares one password-rule list item, which shows an icon next to a title label.
 */
package com.evtara.media.um.viewmodel.password

import com.dralanor.trikot.viewmodels.ImageViewModel
import com.dralanor.trikot.viewmodels.LabelViewModel
import com.dralanor.trikot.viewmodels.ListItemViewModel

interface UmPasswordRuleViewModel : ListItemViewModel {
    val icon: ImageViewModel
    val title: LabelViewModel
}
