/*
 * A closed set of outcomes for managing a subscription; only DialogAction carries data, a KWordKey
 * message.
 */
package com.evtara.media.um.model

import com.dralanor.trikot.kword.KWordKey

sealed class ManageSubscriptionAction {
    object NativeAction : ManageSubscriptionAction()
    object NoAction : ManageSubscriptionAction()
    data class DialogAction(val message: KWordKey) : ManageSubscriptionAction()
    object WebAction : ManageSubscriptionAction()
}
