/*
 * Keeps a list item's view model and lifecycle wrapper for a one-view layout without pushing
 * either into the view. Each setter stores its value, ORs in its dirty bit and asks for a rebind.
 * executeBindings takes and clears the bits under the object's lock. The constructor ends with
 * invalidateAll, so a new binding reports pending bindings until its first rebind runs.
 */
package com.evtara.media.um.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtara.media.um.android.BR;
import com.evtara.media.um.android.R;
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper;

/**
 * A placeholder cell: the variables are stored but nothing is bound. Dirty bits: 0x1 lifecycleOwnerWrapper, 0x2 viewModel, 0x4 full invalidation.
 */
public class ViewBduProviderShimmerBindingImpl extends ViewBduProviderShimmerBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // One slot: the root.
    sIncludes = null;
    sViewsWithIds = null;
  }
  @NonNull
  private final android.view.View mboundView0;

  public ViewBduProviderShimmerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has a single slot, since sIncludes and sViewsWithIds are both null and only the
    // root is mapped.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private ViewBduProviderShimmerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      );
    this.mboundView0 = (android.view.View) bindings[0];
    // Clears the tag the layout puts on the view for mapping once the view is captured in the
    // field.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, so any pending variable bits are replaced by the one bit that
      // stands for everything.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit counts as pending, including the all-ones start value. Only executeBindings
      // resets the flags to 0.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // An unknown id returns false, so a caller setting variables by id learns this layout has no
    // such variable.
    if (BR.lifecycleOwnerWrapper == variableId) {
      setLifecycleOwnerWrapper((com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper) variable);
    }
    else if (BR.viewModel == variableId) {
      setViewModel((com.dralanor.trikot.viewmodels.ListItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setLifecycleOwnerWrapper(@Nullable LifecycleOwnerWrapper LifecycleOwnerWrapper) {
    this.mLifecycleOwnerWrapper = LifecycleOwnerWrapper;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.lifecycleOwnerWrapper);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable com.dralanor.trikot.viewmodels.ListItemViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and clearing in one locked step means a setter running during the rebind sets
      // fresh bits for the next pass instead of having them wiped by this one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper lifecycleOwnerWrapper = mLifecycleOwnerWrapper;
    com.dralanor.trikot.viewmodels.ListItemViewModel viewModel = mViewModel;
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): lifecycleOwnerWrapper
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): null
  flag mapping end*/
}
