/*
 * Shows the alert settings list. The controller comes lazily from the service locator's factory.
 * The binding is inflated in onCreateView, and onViewCreated installs an adapter that maps item
 * types to row layouts and binds viewModel.alerts to the list for the view's lifetime. Each resume
 * also sends a page-view tracking event.
 */
package com.rallato.pool.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper
import com.dralanor.trikot.viewmodels.ListBinding
import com.dralanor.trikot.viewmodels.adapter.GenericViewModelDiffCallback
import com.dralanor.trikot.viewmodels.getViewModelController
import com.rallato.pool.ApplicationManager
import com.rallato.pool.R
import com.rallato.pool.databinding.GeneralRecyclerViewBinding
import com.rallato.pool.model.OmnitureTracking
import com.rallato.pool.sdk.viewmodel.BaseNavigationDelegate
import com.rallato.pool.sdk.viewmodel.alerts.ManageAlertViewModel
import com.rallato.pool.sdk.viewmodel.alerts.ManageAlertViewModelController
import com.rallato.pool.sdk.viewmodel.alerts.item.ManageAlertListItem
import com.rallato.pool.sdk.viewmodel.common.item.header.HeaderListItem
import com.rallato.pool.ui.binding.viewModelAdapter

class ManageAlertFragment : BaseViewModelFragment<BaseNavigationDelegate, ManageAlertViewModel>(),
    OmnitureTracking.NavigationInterface {

    companion object {
        @JvmStatic
        fun newInstance(): Fragment {
            return ManageAlertFragment()
        }
    }

    /**
     * Lazy, so the first access, made by the base onViewCreated, creates the controller once per
     * fragment instance.
     */
    override val viewModelController: ManageAlertViewModelController by lazy {
        getViewModelController(
            this,
            ApplicationManager.applicationContext.getServiceLocator().viewModelControllerFactory,
            ManageAlertViewModelController::class
        )
    }
    private var binding: GeneralRecyclerViewBinding? = null
    /**
     * Throws IllegalStateException if used before onCreateView has set the binding.
     */
    private val requireBinding: GeneralRecyclerViewBinding get() = checkNotNull(binding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GeneralRecyclerViewBinding.inflate(inflater)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.listView.apply {
            adapter = viewModelAdapter(viewLifecycleOwner, GenericViewModelDiffCallback()) {
                // Any list item other than an alert row or a header stops the app with an
                // exception naming its class.
                when (it) {
                    is ManageAlertListItem -> R.layout.manage_alerts_row
                    is HeaderListItem -> R.layout.row_header_view
                    else -> throw IllegalStateException("viewModel not supported ${it::class.simpleName}")
                }
            }
            // Updates to alerts reach the list only while the view lifecycle owner is alive.
            ListBinding.bindList(
                this,
                viewModel.alerts,
                LifecycleOwnerWrapper(viewLifecycleOwner)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs after super.onResume, so the controller is already told the screen is visible.
        OmnitureTracking.track(this)
    }

    /**
     * A new ProfileFragment is built on each call only to act as the parent in tracking.
     */
    override fun getParentNavigation(): OmnitureTracking.NavigationInterface =
        ProfileFragment()
    override fun getPageName(): String =
        ApplicationManager.applicationContext.getString(R.string.omniture_page_name_manage_alert)
}
