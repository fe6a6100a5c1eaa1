/*
 * Pairs a DTCPass with the manage action, entitlements and items, passing items up to
 * Subscription.
 */
package com.evtara.media.um.model

/**
 * A DTC subscription.
 */
data class DtcSubscription(
    val dtcPass: DTCPass,
    override val manageSubscriptionAction: ManageSubscriptionAction,
    override val allEntitlements: List<String>,
    override val items: List<SubscriptionItem> = emptyList()
) : Subscription(items = items) {
    /**
     * True only when dtcPass is DTCPass.NONE; every other pass counts as active.
     */
    val isExpired: Boolean
        get() {
            return dtcPass == DTCPass.NONE
        }
}
