/*
 * This binding has no included layouts and no observed fields. The setters record the wrapper or
 * the item view model, set bit 0x1 or 0x2 under the lock and request a rebind. executeBindings
 * snapshots and clears the flags. Because its mask 0x7 covers every bit, any pending bit rebinds
 * all three views: the root frame gets the item itself, the logo its image child and the name its
 * label child.
 */
package com.evtara.media.um.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtara.media.um.android.BR;
import com.evtara.media.um.android.R;
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper;

/**
 * Binds one provider cell. Dirty bits: 0x1 lifecycleOwnerWrapper, 0x2 viewModel, 0x4 full invalidation.
 */
public class ViewBduProviderBindingImpl extends ViewBduProviderBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Three slots: 0 the clickable root, 1 the logo, 2 the name.
    sIncludes = null;
    // With no includes and no id-only views, all three slots are views of this layout.
    sViewsWithIds = null;
  }
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  public ViewBduProviderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ViewBduProviderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields means the cell observes nothing, which is why onFieldChange always answers
    // false.
    super(bindingComponent, root, 0
      , (android.widget.ImageView) bindings[1]
      , (android.widget.TextView) bindings[2]
      );
    this.bduProviderLogo.setTag(null);
    this.bduProviderName.setTag(null);
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets 0x4 so the first executeBindings binds every view before any variable arrives.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Only this binding's flags are reset, since there is no child binding to invalidate.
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

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Ids other than the two variables return false and change nothing.
    boolean variableSet = true;
    if (BR.lifecycleOwnerWrapper == variableId) {
      setLifecycleOwnerWrapper((com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper) variable);
    }
    else if (BR.viewModel == variableId) {
      setViewModel((com.evtara.media.um.bdu.components.ProviderListItemViewModel) variable);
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
      // This uses the same lock as the snapshot in executeBindings, so this bit is never lost
      // during a pass.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.lifecycleOwnerWrapper);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable com.evtara.media.um.bdu.components.ProviderListItemViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is registered as an observed field, so no field change can dirty this binding.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper lifecycleOwnerWrapper = mLifecycleOwnerWrapper;
    com.evtara.media.um.bdu.components.ProviderListItemViewModel viewModel = mViewModel;
    com.dralanor.trikot.viewmodels.ImageViewModel viewModelImage = null;
    com.dralanor.trikot.viewmodels.LabelViewModel viewModelName = null;

    // 0x7 is every bit, so setting either variable re-reads both children; with no view model,
    // both stay null.
    if ((dirtyFlags & 0x7L) != 0) {
      if (viewModel != null) {
        viewModelImage = viewModel.getImage();
        viewModelName = viewModel.getName();
      }
    }
    if ((dirtyFlags & 0x7L) != 0) {
      // The root frame is given the whole item view model, not one of its children.
      com.dralanor.trikot.viewmodels.ViewModelBindingKt.bindAction(this.mboundView0, viewModel, lifecycleOwnerWrapper);
      com.evtara.media.um.binding.ImageViewModelBinder.bind(this.bduProviderLogo, viewModelImage, lifecycleOwnerWrapper);
      com.dralanor.trikot.viewmodels.LabelViewModelBinder.bind(this.bduProviderName, viewModelName, lifecycleOwnerWrapper);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): lifecycleOwnerWrapper
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): null
  flag mapping end*/
}
