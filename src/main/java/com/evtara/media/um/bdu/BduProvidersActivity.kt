/*
 * Shows the BDU providers in a grid and, when the navigation flow asks for it, opens the login
 * screen for a provider. The activity is its own navigation delegate, and its view model comes
 * from the controller. The login screen's result decides the outcome: RESULT_OK is passed up to
 * this activity's caller before navigating back, and any other result shows an error message. The
 * header's visibility and the collapsing toolbar's scroll behaviour follow whether the retryable
 * error is hidden. The provider list and its shimmer placeholder share one grid setup.
 */
package com.evtara.media.um.bdu

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtara.media.um.android.R
import com.evtara.media.um.android.databinding.ActivityBduProvidersBinding
import com.evtara.media.um.bdu.components.ProviderListItemViewModel
import com.evtara.media.um.common.BaseViewModelActivity
import com.evtara.media.um.common.viewModelAdapter
import com.evtara.media.um.view.GridSpacingItemDecoration
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
import com.dralanor.coffeeshop.extensions.resDimen
import com.dralanor.coffeeshop.extensions.resInt
import com.dralanor.trikot.streams.reactive.observe
import com.dralanor.trikot.viewmodels.ListItemViewModel

class BduProvidersActivity : BaseViewModelActivity<BduLoginProvidersNavigationDelegate, BduLoginProvidersViewModel>(),
    BduLoginProvidersNavigationDelegate {

    override val binding by lazy {
        ActivityBduProvidersBinding.inflate(layoutInflater)
    }

    override val viewModelController: BduLoginProvidersViewModelController by lazy {
        getViewModelController(BduLoginProvidersViewModelController::class)
    }

    /**
     * Registration happens in a field initializer, so it runs before the activity starts, as
     * AndroidX requires. Any non-OK result, including a cancel with no data, goes to
     * showErrorMessage with a possibly null Intent.
     */
    private val bduLoginActivityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            navigateBack()
        } else {
            showErrorMessage(it.data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The toolbar must be installed as the support action bar first, or supportActionBar below
        // would be null.
        setSupportActionBar(binding.toolbar.toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }
        setupRecyclerViews()
        // When the error is hidden, the header shows and the toolbar scrolls away, collapses and
        // snaps. When the error is visible, the header is hidden and the toolbar is pinned with
        // NO_SCROLL.
        viewModelController.viewModel.retryableError.hidden.observe(this) {
            binding.bduProvidersHeader.isVisible = it
            (binding.collapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams).scrollFlags = if (it) {
                SCROLL_FLAG_SCROLL or SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or SCROLL_FLAG_SNAP
            } else {
                SCROLL_FLAG_NO_SCROLL
            }
        }
    }

    private fun setupRecyclerViews() {
        binding.bduProviders.configure<ProviderListItemViewModel>(R.layout.view_bdu_provider)
        binding.bduProvidersShimmer.configure<ListItemViewModel>(R.layout.view_bdu_provider_shimmer)
    }

    /**
     * Span count and spacing are read from resources, so they can differ by device configuration.
     * The same values feed both the layout manager and the spacing decoration to keep them
     * consistent.
     */
    private fun <T : ListItemViewModel> RecyclerView.configure(@LayoutRes layoutId: Int) {
        adapter = viewModelAdapter<T>(layoutId, this@BduProvidersActivity)
        val spanCount = resInt(R.integer.bdu_providers_grid_span_count)
        val spacing = resDimen(R.dimen.bdu_providers_grid_spacing)

        layoutManager = GridLayoutManager(this@BduProvidersActivity, spanCount)
        addItemDecoration(GridSpacingItemDecoration(spanCount, spacing, true))
        // A null item animator turns off RecyclerView's default change animations when items
        // update.
        itemAnimator = null
    }

    /**
     * The serialized provider data is handed unchanged to the login activity, whose result returns
     * through bduLoginActivityResultLauncher.
     */
    override fun navigateToBduLogin(serializedData: String) {
        bduLoginActivityResultLauncher.launch(BduLoginActivity.intent(this, serializedData))
    }

    companion object {
        fun intent(context: Context): Intent {
            return Intent(context, BduProvidersActivity::class.java)
        }
    }
}
