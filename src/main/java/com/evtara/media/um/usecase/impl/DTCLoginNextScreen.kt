/*
 * Screens that getNextScreen in DtcLoginUseCaseImpl chooses between after login.
 */
package com.evtara.media.um.usecase.impl

enum class DTCLoginNextScreen {
    CONFIRM_PLAN,
    GO_BACK,
    SELECT_PLAN,
    CONSOLIDATION,
    DTC_LOGIN
}
