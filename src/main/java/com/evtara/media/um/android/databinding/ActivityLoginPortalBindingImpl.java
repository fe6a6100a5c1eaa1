/*
 * setLifecycleOwnerWrapper and setViewModel store their value, OR a dirty bit under the lock,
 * notify the property and request a rebind. executeBindings later takes and clears those bits in
 * one locked step. When the wrapper, view model or full-invalidation bit is set, it reads five
 * child view models from the portal model and hands each one, with the wrapper, to its binder. The
 * included toolbar is executed on every pass. invalidateAll, hasPendingBindings and
 * setLifecycleOwner also reach into the toolbar.
 */
package com.evtara.media.um.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtara.media.um.android.BR;
import com.evtara.media.um.android.R;
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper;

/**
 * Binds the login portal layout to UmLoginPortalViewModel. Dirty bits: 0x1 toolbar, 0x2 lifecycleOwnerWrapper, 0x4 viewModel, 0x8 full invalidation.
 */
public class ActivityLoginPortalBindingImpl extends ActivityLoginPortalBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Seven slots: 0 root, 1 title, 2 subtitle, 3 and 4 the DTC and BDU buttons, 5 the subscribe text, 6 the toolbar include.
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
    // Root slot 0 holds one include, the toolbar layout, and mapBindings puts its binding in slot
    // 6.
    sIncludes.setIncludes(0, 
        new String[] {"view_um_toolbar"},
        new int[] {6},
        new int[] {R.layout.view_um_toolbar});
    sViewsWithIds = null;
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  private final android.widget.TextView mboundView5;

  public ActivityLoginPortalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root once and returns seven objects indexed by slot, which the private
    // constructor then consumes.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ActivityLoginPortalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field is reserved for the toolbar include, which onFieldChange reports as field 0.
    super(bindingComponent, root, 1
      , (com.evtara.media.um.view.UmMultiLabelButton) bindings[4]
      , (com.evtara.media.um.view.UmMultiLabelButton) bindings[3]
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[1]
      , (com.evtara.media.um.android.databinding.ViewUmToolbarBinding) bindings[6]
      );
    this.bduButton.setTag(null);
    this.dtcButton.setTag(null);
    this.subtitle.setTag(null);
    this.title.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView5 = (android.widget.TextView) bindings[5];
    this.mboundView5.setTag(null);
    // Makes this binding the container of the toolbar binding.
    setContainedBinding(this.toolbar);
    setRootTag(root);
    // Starts with the full-invalidation bit, so the first pass binds every view even before any
    // variable is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This assigns rather than ORs, so any pending bits are replaced by 0x8, which the 0xe mask
      // still catches.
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
    // Pending work in the toolbar counts as pending here, because executeBindings runs the toolbar
    // too.
    if (toolbar.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Any id other than the two variables returns false, so callers can tell the variable does not
    // belong to this layout.
    boolean variableSet = true;
    if (BR.lifecycleOwnerWrapper == variableId) {
      setLifecycleOwnerWrapper((com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper) variable);
    }
    else if (BR.viewModel == variableId) {
      setViewModel((com.evtara.media.um.loginportal.UmLoginPortalViewModel) variable);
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
      // This uses the same lock as the snapshot in executeBindings. A set made during a pass is
      // therefore kept for the next pass rather than lost.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.lifecycleOwnerWrapper);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable com.evtara.media.um.loginportal.UmLoginPortalViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    toolbar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the toolbar; any other id is untracked and reports no change.
    switch (localFieldId) {
      case 0 :
        return onChangeToolbar((com.evtara.media.um.android.databinding.ViewUmToolbarBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeToolbar(com.evtara.media.um.android.databinding.ViewUmToolbarBinding Toolbar, int fieldId) {
    // Only a whole-object change of the toolbar (BR._all) sets 0x1; changes to single toolbar
    // properties return false.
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
    // Reading and clearing happen together under the lock, so no bit set by a setter in between is
    // dropped.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper lifecycleOwnerWrapper = mLifecycleOwnerWrapper;
    com.evtara.media.um.loginportal.UmLoginPortalViewModel viewModel = mViewModel;
    com.dralanor.trikot.viewmodels.LabelViewModel viewModelTitleLabel = null;
    com.dralanor.trikot.viewmodels.LabelViewModel viewModelSubtitleLabel = null;
    com.evtara.media.um.viewmodel.component.UmMultiLabelButtonViewModel viewModelDtcLoginMultiLabelButton = null;
    com.evtara.media.um.viewmodel.component.UmMultiLabelButtonViewModel viewModelBduLoginMultiLabelButton = null;
    com.dralanor.trikot.viewmodels.ButtonViewModel viewModelSubscribeButton = null;

    // 0xe covers the wrapper (0x2), the view model (0x4) and full invalidation (0x8). For example,
    // a lone toolbar change gives 0x1 & 0xe = 0 and skips these reads.
    if ((dirtyFlags & 0xeL) != 0) {
      if (viewModel != null) {
        viewModelTitleLabel = viewModel.getTitleLabel();
        viewModelSubtitleLabel = viewModel.getSubtitleLabel();
        viewModelDtcLoginMultiLabelButton = viewModel.getDtcLoginMultiLabelButton();
        viewModelBduLoginMultiLabelButton = viewModel.getBduLoginMultiLabelButton();
        viewModelSubscribeButton = viewModel.getSubscribeButton();
      }
    }
    // All five binders run even when only the wrapper changed, because each binder takes both the
    // child model and the wrapper.
    if ((dirtyFlags & 0xeL) != 0) {
      com.dralanor.trikot.viewmodels.LabelViewModelBinder.bind(this.title, viewModelTitleLabel, lifecycleOwnerWrapper);
      com.dralanor.trikot.viewmodels.LabelViewModelBinder.bind(this.subtitle, viewModelSubtitleLabel, lifecycleOwnerWrapper);
      com.evtara.media.um.binding.UmMultiLabelBinding.bindLoadingButtonText(this.dtcButton, viewModelDtcLoginMultiLabelButton, lifecycleOwnerWrapper);
      com.evtara.media.um.binding.UmMultiLabelBinding.bindLoadingButtonText(this.bduButton, viewModelBduLoginMultiLabelButton, lifecycleOwnerWrapper);
      com.dralanor.trikot.viewmodels.ButtonViewModelBinder.bind(this.mboundView5, viewModelSubscribeButton, lifecycleOwnerWrapper);
    }
    // This runs unconditionally, so toolbar changes are applied even when no bit in 0xe was set.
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
