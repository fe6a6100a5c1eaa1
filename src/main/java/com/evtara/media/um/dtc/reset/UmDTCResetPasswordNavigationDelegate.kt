package com.evtara.media.um.dtc.reset

import com.evtara.media.um.viewmodel.common.UmBaseNavigationDelegate

/**
 * The reset screen only goes back, which the base delegate already offers.
 */
interface UmDTCResetPasswordNavigationDelegate : UmBaseNavigationDelegate
