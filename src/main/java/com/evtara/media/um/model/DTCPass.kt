/*
 * Enumerates DTC pass kinds: NONE, a day pass, monthly and six-monthly recurring passes, INFINITE,
 * and UNKNOWN. Each kind carries its own translation key.
 */
package com.evtara.media.um.model

import com.evtara.media.um.localization.UmKWordTranslation

enum class DTCPass(val translation: UmKWordTranslation) {
    NONE(UmKWordTranslation.SUBSCRIPTION_DTC_NONE),
    DAY(UmKWordTranslation.SUBSCRIPTION_DAY),
    MONTH_RECURRING(UmKWordTranslation.SUBSCRIPTION_MONTH),
    SIX_MONTH_RECURRING(UmKWordTranslation.SUBSCRIPTION_6_MONTH),
    INFINITE(UmKWordTranslation.SUBSCRIPTION_INFINITE),
    UNKNOWN(UmKWordTranslation.SUBSCRIPTION_UNKNOWN)
}
