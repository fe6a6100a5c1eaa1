/*
 * Abstract controller type that ties dialog view models to the base controller and its base
 * navigation delegate.
 */
package com.evtara.media.um.dialog

import com.evtara.media.um.viewmodel.common.UmBaseNavigationDelegate
import com.evtara.media.um.viewmodel.common.UmBaseViewModelController

abstract class DialogViewModelController :
    UmBaseViewModelController<UmBaseNavigationDelegate, DialogViewModel>()
