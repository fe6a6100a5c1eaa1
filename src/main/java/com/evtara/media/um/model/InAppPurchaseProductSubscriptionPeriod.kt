/*
 * A period length as a unit count, e.g. 3 MONTH units.
 */
package com.evtara.media.um.model

data class InAppPurchaseProductSubscriptionPeriod(
    val numberOfUnits: Int,
    val unit: InAppPurchasePeriodUnit,
)
