/*
 * A sealed base whose properties default to NoAction and empty lists; they are open so subtypes
 * can override them.
 */
package com.evtara.media.um.model

sealed class Subscription(
    open val manageSubscriptionAction: ManageSubscriptionAction = ManageSubscriptionAction.NoAction,
    open val items: List<SubscriptionItem> = listOf(),
    open val allEntitlements: List<String> = listOf()
)
