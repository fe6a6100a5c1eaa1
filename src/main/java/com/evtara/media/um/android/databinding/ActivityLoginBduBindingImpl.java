/*
 * Connects the views of the BDU login layout to a BduLoginViewModel and a LifecycleOwnerWrapper.
 * The constructor collects the layout's views into an array by index and passes them to the
 * parent's fields. Each setter records what changed as a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits and pushes the view model's label, loading
 * state and web content into the views. The included toolbar binding is invalidated, checked and
 * rebound together with this one.
 */
package com.evtara.media.um.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.evtara.media.um.android.BR;
import com.evtara.media.um.android.R;

public class ActivityLoginBduBindingImpl extends ActivityLoginBduBinding  {

    /**
     * Declares one included toolbar layout inside the view at slot 1 (the app bar), whose binding
     * lands in slot 5 of the 7-slot array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1,
            new String[] {"view_um_toolbar"},
            new int[] {5},
            new int[] {R.layout.view_um_toolbar});
        // The divider is found by its id alone and lands in slot 6, which the constructor passes
        // to the parent as the plain View argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bdu_my_account_divider, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ActivityLoginBduBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills a 7-entry array, so the count must cover the
        // highest slot the private constructor reads (6).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBduBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; only field 0, the toolbar binding, is
        // watched (see onFieldChange).
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[6]
            , (android.widget.ProgressBar) bindings[4]
            , (com.evtara.media.um.common.webview.CustomWebView) bindings[3]
            , (com.evtara.media.um.android.databinding.ViewUmToolbarBinding) bindings[5]
            );
        this.appbar.setTag(null);
        this.bduMyAccount.setTag(null);
        this.loading.setTag(null);
        this.loginBduWebview.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registers the toolbar as a contained binding, so its changes arrive in onFieldChange
        // with local id 0.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // mDirtyFlags is already all ones from its initializer here; invalidateAll replaces that
        // with 0x8, so the first pass binds all three views even while both variables are null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops any pending toolbar bit. 0x8 lies inside the
                // 0xe mask, so the next executeBindings rebinds everything.
                mDirtyFlags = 0x8L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
            setViewModel((com.evtara.media.um.bdu.BduLoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLifecycleOwnerWrapper(@Nullable com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper LifecycleOwnerWrapper) {
        this.mLifecycleOwnerWrapper = LifecycleOwnerWrapper;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.lifecycleOwnerWrapper);
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public void setViewModel(@Nullable com.evtara.media.um.bdu.BduLoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.evtara.media.um.android.databinding.ViewUmToolbarBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) sets bit 0x1. That bit is outside the 0xe mask, so the
     * resulting pass only reruns the toolbar's bindings.
     */
    private boolean onChangeToolbar(com.evtara.media.um.android.databinding.ViewUmToolbarBinding Toolbar, int fieldId) {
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
        // Reading and clearing under the lock means a setter racing with this pass sets its bit
        // for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper lifecycleOwnerWrapper = mLifecycleOwnerWrapper;
        com.evtara.media.um.bdu.BduLoginViewModel viewModel = mViewModel;
        com.evtara.media.um.common.UmProgressViewModel viewModelLoading = null;
        com.dralanor.trikot.viewmodels.LabelViewModel viewModelMyAccountLabel = null;

        // 0xe covers the wrapper (0x2), the view model (0x4) and a full invalidation (0x8). For
        // example, after setViewModel the flags are 0x4, and 0x4 & 0xe = 0x4, so the getters run.
        // A toolbar-only change (0x1) skips both blocks.
        if ((dirtyFlags & 0xeL) != 0) {



                // With a null view model the child values stay null, and the binders below are
                // still called with those nulls.
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.getLoading();
                    // read viewModel.myAccountLabel
                    viewModelMyAccountLabel = viewModel.getMyAccountLabel();
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            com.dralanor.trikot.viewmodels.LabelViewModelBinder.bind(this.bduMyAccount, viewModelMyAccountLabel, lifecycleOwnerWrapper);
            com.evtara.media.um.binding.LoadingBinding.bindLoadingProgressBar(this.loading, viewModelLoading, lifecycleOwnerWrapper, true);
            com.evtara.media.um.binding.WebViewBinding.bindWebView(this.loginBduWebview, viewModel, lifecycleOwnerWrapper);
        }
        // The toolbar's bindings run on every pass, whatever flags were set.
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
