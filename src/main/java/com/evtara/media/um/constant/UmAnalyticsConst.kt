/*
 * Holds the fixed analytics strings used inside the module: one event name, the title parts for
 * screens, and the section names.
 */
package com.evtara.media.um.constant

internal object UmAnalyticsConst {
    const val EVENT_RESET_PASSWORD_CONFIRMATION_EMAIL = "send reset password email"

    /**
     * Some TITLE_PART_ values share text with SECTION_ values: TITLE_PART_SIGN_IN and
     * SECTION_SIGN_IN are both "sign in".
     */
    const val TITLE_PART_SIGN_IN = "sign in"
    const val TITLE_PART_FORGET_PASSWORD = "forget password"
    const val TITLE_PART_ERROR = "error"
    const val TITLE_PART_NEW_PASSWORD = "new password"
    const val TITLE_PART_NEW_EMAIL = "new email"
    /**
     * This value begins with the full text of TITLE_PART_ACCOUNT_CONSOLIDATION, so the two differ
     * only by the trailing word.
     */
    const val TITLE_PART_ACCOUNT_CONSOLIDATION_CONFIRMATION = "account consolidation confirmation"
    const val TITLE_PART_ACCOUNT_CONSOLIDATION = "account consolidation"
    const val TITLE_PART_SELECT_TYPE = "select type"
    const val TITLE_PART_SELECT_PROVIDER = "select provider"
    const val TITLE_PART_DTC = "dtc"
    const val TITLE_PART_BDU = "bdu"
    const val SECTION_SIGN_IN = "sign in"
    const val SECTION_REGISTER = "register"
}
