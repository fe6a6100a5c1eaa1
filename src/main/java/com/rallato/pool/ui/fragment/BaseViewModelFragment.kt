/*
 * Base for fragments backed by a view model controller. Subclasses supply the controller, and
 * viewModel is read through it. Once the view exists, the fragment registers itself as the
 * navigation delegate. Visibility is reported to the controller on resume and pause.
 */
package com.rallato.pool.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.dralanor.trikot.viewmodels.ViewModel
import com.rallato.pool.sdk.viewmodel.BaseNavigationDelegate
import com.rallato.pool.sdk.viewmodel.BaseViewModelController

abstract class BaseViewModelFragment<NavigationDelegate : BaseNavigationDelegate, VM : ViewModel> : Fragment(), BaseNavigationDelegate {

    protected val viewModel: VM get() = viewModelController.viewModel
    protected abstract val viewModelController: BaseViewModelController<NavigationDelegate, VM>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The delegate is set only after the view exists, so navigation callbacks cannot arrive
        // before then.
        val navigationDelegate = this as? NavigationDelegate
        navigationDelegate?.let {
            viewModelController.navigationDelegate = it
        }
    }

    override fun onResume() {
        super.onResume()
        viewModelController.onVisible()
    }

    override fun onPause() {
        // Hidden is reported before the superclass pause, the reverse of onResume, which reports
        // visible after it.
        viewModelController.onHidden()
        super.onPause()
    }
}
