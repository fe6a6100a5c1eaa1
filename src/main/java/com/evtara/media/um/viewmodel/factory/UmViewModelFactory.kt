/*
 * Declares how to build the login and reset-password view model controllers from serialized
 * navigation data.
 */
package com.evtara.media.um.viewmodel.factory

import com.evtara.media.um.dtc.UmDTCLoginViewModelController
import com.evtara.media.um.dtc.reset.UmDTCResetPasswordViewModelController

interface UmViewModelFactory {
    /**
     * Unlike reset password, the login input may be null.
     */
    fun dtcLoginViewModel(serializedData: String?): UmDTCLoginViewModelController
    fun resetPasswordViewModel(serializedData: String): UmDTCResetPasswordViewModelController
}
