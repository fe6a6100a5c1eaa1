/*
 * Declares how the view-model controllers of the user-management screens are built: login portal,
 * DTC login, password reset, BDU provider list and BDU login, account and password creation,
 * account consolidation and its confirmation, and DTC web subscription. All but two methods take a
 * serialized string carrying the screen's navigation data, so callers must serialize that data
 * before asking for a controller.
 */
package com.evtara.media.um.viewmodel.factory

import com.evtara.media.um.bdu.BduLoginProvidersViewModelController
import com.evtara.media.um.bdu.BduLoginViewModelController
import com.evtara.media.um.dtc.login.UmDTCLoginViewModelController
import com.evtara.media.um.dtc.reset.UmDTCResetPasswordViewModelController
import com.evtara.media.um.dtc.subscribe.UmCreateAccountViewModelController
import com.evtara.media.um.dtc.subscribe.UmCreatePasswordViewModelController
import com.evtara.media.um.loginportal.UmLoginPortalViewModelController
import com.evtara.media.um.viewmodel.consolidation.UmAccountConsolidationConfirmationViewModelController
import com.evtara.media.um.viewmodel.consolidation.UmAccountConsolidationViewModelController
import com.evtara.media.um.viewmodel.register.DTCWebRegisterViewModelController

interface UmViewModelControllerFactory {
    fun loginPortalViewModelController(): UmLoginPortalViewModelController
    /**
     * Only this method accepts null for its serialized data, so the DTC login screen can be opened
     * without navigation data; every other method with a parameter requires a string.
     */
    fun dtcLoginViewModelController(serializedData: String?): UmDTCLoginViewModelController
    fun resetPasswordViewModelController(serializedData: String): UmDTCResetPasswordViewModelController
    fun bduLoginProvidersViewModelController(): BduLoginProvidersViewModelController
    fun bduLoginViewModelController(serializedData: String): BduLoginViewModelController
    fun createAccountViewModelController(serializedData: String): UmCreateAccountViewModelController
    fun createPasswordViewModelController(serializedData: String): UmCreatePasswordViewModelController
    fun accountConsolidationViewModelController(serializedData: String): UmAccountConsolidationViewModelController
    fun accountConsolidationConfirmationViewModelController(serializedData: String): UmAccountConsolidationConfirmationViewModelController
    fun dtcSubscribeViewModelController(serializedData: String): DTCWebRegisterViewModelController
}
