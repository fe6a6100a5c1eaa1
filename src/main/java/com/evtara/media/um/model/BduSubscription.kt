/*
 * A BDU subscription that lists its entitlements; its manage action is fixed to a dialog showing
 * the BDU manage message.
 */
package com.evtara.media.um.model

import com.evtara.media.um.localization.UmKWordTranslation

data class BduSubscription(
    val entitlements: List<String>,
    override val allEntitlements: List<String>
) : Subscription(
    ManageSubscriptionAction.DialogAction(UmKWordTranslation.SUBSCRIPTION_MANAGE_BDU_MESSAGE)
)
