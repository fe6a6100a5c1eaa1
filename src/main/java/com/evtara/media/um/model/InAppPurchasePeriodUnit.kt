/*
 * Calendar unit in which a subscription period's length is counted.
 */
package com.evtara.media.um.model

enum class InAppPurchasePeriodUnit { DAY, WEEK, MONTH, YEAR }
