/*
 * Implements the loading-button binding over two views, with the text at slot 0 and the progress
 * bar at slot 1. The setters here only store their reference for the getters; they set no dirty
 * bit and request no rebind. executeBindings only clears mDirtyFlags and writes nothing to either
 * view. hasPendingBindings therefore reports true from construction until that first pass runs.
 */
package com.evtara.media.um.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtara.media.um.android.BR;
import com.evtara.media.um.viewmodel.common.UmLoadingButtonViewModel;
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper;

public class ViewUmLoadingButtonBindingImpl extends ViewUmLoadingButtonBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Starts at -1; the constructor's invalidateAll sets 0x4, the only bit this class ever writes.
     */
    private long mDirtyFlags = -1L;

    public ViewUmLoadingButtonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Two bound views, both found by their binding tags because there is no id map.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }
    private ViewUmLoadingButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.TextView) bindings[0]
            );
        this.progressBar.setTag(null);
        this.text.setTag(null);
        setRootTag(roots);
        // Sets 0x4 and requests a pass, so hasPendingBindings stays true until executeBindings
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for the lifecycle wrapper and view model ids and false for any other id.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.lifecycleOwnerWrapper == variableId) {
            setLifecycleOwnerWrapper((LifecycleOwnerWrapper) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((UmLoadingButtonViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLifecycleOwnerWrapper(@Nullable LifecycleOwnerWrapper LifecycleOwnerWrapper) {
        this.mLifecycleOwnerWrapper = LifecycleOwnerWrapper;
    }
    public void setViewModel(@Nullable UmLoadingButtonViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass; hasPendingBindings then returns false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
