/*
 * Connects the providers screen layout to its view model. The constructor collects the layout's
 * views into a 13-slot array, hands them to the parent class, and forces a first full bind.
 * Setting the view model or the lifecycle wrapper records a bit in mDirtyFlags and schedules a
 * rebind. executeBindings later takes and clears those bits under the object lock, reads the view
 * model's parts and passes each one to a binder helper for its view. The included toolbar binding
 * is tracked as local field 0, so its invalidation, pending state, lifecycle owner and binding
 * pass are forwarded alongside this one's.
 */
package com.evtara.media.um.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtara.media.um.android.BR;
import com.evtara.media.um.android.R;

public class ActivityBduProvidersBindingImpl extends ActivityBduProvidersBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The one include: the toolbar layout nested in the view at slot 3 is bound and stored at
        // slot 8 of the 13-slot bindings array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(3, 
            new String[] {"view_um_toolbar"},
            new int[] {8},
            new int[] {R.layout.view_um_toolbar});
        // Views that have an id but no binding expression, given slots 9 to 12 so they can still
        // be handed to the parent as fields.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.shimmer_view_container, 9);
        sViewsWithIds.put(R.id.appbar, 10);
        sViewsWithIds.put(R.id.bdu_providers_header, 11);
        sViewsWithIds.put(R.id.bdu_my_account_divider, 12);
    }

    public ActivityBduProvidersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and returns a 13-entry array whose indices match the
        // casts below: slots 0 to 7 are bound views, 8 is the toolbar binding and 9 to 12 are the
        // id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityBduProvidersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; the toolbar binding alone fills it, as
        // local field 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[10]
            , (android.view.View) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[3]
            , (com.evtara.media.um.view.UmRetryableErrorView) bindings[7]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[9]
            , (com.evtara.media.um.android.databinding.ViewUmToolbarBinding) bindings[8]
            );
        // Clears the tags of the bound views once mapBindings has matched them to their slots.
        this.bduProviders.setTag(null);
        this.bduProvidersMyAccount.setTag(null);
        this.bduProvidersSearchFilter.setTag(null);
        this.bduProvidersSearchImage.setTag(null);
        this.bduProvidersShimmer.setTag(null);
        this.collapsingToolbarLayout.setTag(null);
        this.retryableError.setTag(null);
        this.root.setTag(null);
        // Registers the toolbar as a child binding, so its changes arrive through onFieldChange
        // and it is rebound with this one.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // Replaces the all-ones starting flag value with 0x8. That value still overlaps the 0xe
        // mask in executeBindings, so the first pass binds every view even before a view model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if any flag of this binding is set; otherwise it defers to the
        // toolbar, so unapplied changes in either layout are seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.lifecycleOwnerWrapper == variableId) {
            setLifecycleOwnerWrapper((com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.evtara.media.um.bdu.BduLoginProvidersViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLifecycleOwnerWrapper(@Nullable com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper LifecycleOwnerWrapper) {
        this.mLifecycleOwnerWrapper = LifecycleOwnerWrapper;
        synchronized(this) {
            // Bit 1 falls inside the 0xe mask, so a new wrapper alone reruns every binder, since
            // each binder receives the wrapper.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.lifecycleOwnerWrapper);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.evtara.media.um.bdu.BduLoginProvidersViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Example: with only bit 2 set, dirtyFlags & 0xe is 0x4, which is nonzero, so
            // executeBindings rereads all six view model parts.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included toolbar the same lifecycle owner as this screen.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.evtara.media.um.android.databinding.ViewUmToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.evtara.media.um.android.databinding.ViewUmToolbarBinding Toolbar, int fieldId) {
        // Only a whole-object change (BR._all) is recorded, as bit 0. Returning true makes the
        // parent schedule a rebind; any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means changes made while binding set fresh
        // bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper lifecycleOwnerWrapper = mLifecycleOwnerWrapper;
        com.evtara.media.um.bdu.BduLoginProvidersViewModel viewModel = mViewModel;
        com.dralanor.trikot.viewmodels.InputTextViewModel viewModelSearchInput = null;
        com.dralanor.trikot.viewmodels.ListViewModel<com.evtara.media.um.bdu.components.ProviderListItemViewModel> viewModelGrid = null;
        com.dralanor.trikot.viewmodels.ImageViewModel viewModelSearchIcon = null;
        com.dralanor.trikot.viewmodels.LabelViewModel viewModelMyAccountLabel = null;
        com.dralanor.trikot.viewmodels.ListViewModel<com.dralanor.trikot.viewmodels.ListItemViewModel> viewModelLoadingGrid = null;
        com.evtara.media.um.viewmodel.common.UmRetryableErrorViewModel viewModelRetryableError = null;

        // Example: if only the toolbar changed, dirtyFlags is 0x1 and 0x1 & 0xe is 0, so both
        // blocks are skipped and only the toolbar is rebound below.
        if ((dirtyFlags & 0xeL) != 0) {



                // With no view model, all six parts stay null and the binders below are called
                // with those nulls.
                if (viewModel != null) {
                    // read viewModel.searchInput
                    viewModelSearchInput = viewModel.getSearchInput();
                    // read viewModel.grid
                    viewModelGrid = viewModel.getGrid();
                    // read viewModel.searchIcon
                    viewModelSearchIcon = viewModel.getSearchIcon();
                    // read viewModel.myAccountLabel
                    viewModelMyAccountLabel = viewModel.getMyAccountLabel();
                    // read viewModel.loadingGrid
                    viewModelLoadingGrid = viewModel.getLoadingGrid();
                    // read viewModel.retryableError
                    viewModelRetryableError = viewModel.getRetryableError();
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            com.dralanor.trikot.viewmodels.ListBinding.bindList(this.bduProviders, viewModelGrid, lifecycleOwnerWrapper);
            com.dralanor.trikot.viewmodels.LabelViewModelBinder.bind(this.bduProvidersMyAccount, viewModelMyAccountLabel, lifecycleOwnerWrapper);
            com.dralanor.trikot.viewmodels.InputTextViewModelBinder.bind(this.bduProvidersSearchFilter, viewModelSearchInput, lifecycleOwnerWrapper);
            com.evtara.media.um.binding.ImageViewModelBinder.bind(this.bduProvidersSearchImage, viewModelSearchIcon, lifecycleOwnerWrapper, true);
            com.dralanor.trikot.viewmodels.ListBinding.bindList(this.bduProvidersShimmer, viewModelLoadingGrid, lifecycleOwnerWrapper);
            com.evtara.media.um.view.UmRetryableErrorView.bindMetaRetryableError(this.retryableError, viewModelRetryableError, lifecycleOwnerWrapper);
        }
        // Sits outside the mask test, so the toolbar's own pending changes are applied on every
        // pass of this binding.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): lifecycleOwnerWrapper
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
