/*
 * Copies the title, description and close button models into their views for the confirmation
 * layout. The constructor maps a five-slot array, links the toolbar child and calls invalidateAll.
 * Each setter ORs one bit into mDirtyFlags and requests a rebind. executeBindings snapshots and
 * clears the flags under the lock; if the wrapper, view model or full-rebind bit is set, it
 * re-reads and rebinds all three models. It then runs the toolbar's own pending bindings.
 */
package com.evtara.media.um.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtara.media.um.android.BR;
import com.evtara.media.um.android.R;
import com.evtara.media.um.viewmodel.consolidation.UmAccountConsolidationConfirmationViewModel;
import com.dralanor.trikot.viewmodels.ButtonViewModelBinder;
import com.dralanor.trikot.viewmodels.LabelViewModelBinder;
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper;

public class ActivityAccountConsolidationConfirmationBindingImpl extends ActivityAccountConsolidationConfirmationBinding  {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Five slots: the root container at index 0 holds the toolbar include in slot 4.
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, 
        new String[] {"view_um_toolbar"},
        new int[] {4},
        new int[] {R.layout.view_um_toolbar});
    sViewsWithIds = null;
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  private final android.widget.TextView mboundView3;

  public ActivityAccountConsolidationConfirmationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ActivityAccountConsolidationConfirmationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observed local field, the toolbar, matching the single case in onFieldChange; slot 2 is
    // the description and slot 1 the title.
    super(bindingComponent, root, 1
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[1]
      , (com.evtara.media.um.android.databinding.ViewUmToolbarBinding) bindings[4]
      );
    this.description.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Slot 3 is a private text view that is bound as the close button through
    // ButtonViewModelBinder.
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.title.setTag(null);
    setContainedBinding(this.toolbar);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is the full-rebind bit and lies inside the 0xe mask, so the first pass binds all
        // three views.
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
      setViewModel((com.evtara.media.um.viewmodel.consolidation.UmAccountConsolidationConfirmationViewModel) variable);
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
      // Bit 0x2; the 0xe mask covers it, so a wrapper change alone re-binds both labels and the
      // button with the new wrapper.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.lifecycleOwnerWrapper);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable UmAccountConsolidationConfirmationViewModel ViewModel) {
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
    switch (localFieldId) {
      case 0 :
        return onChangeToolbar((com.evtara.media.um.android.databinding.ViewUmToolbarBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeToolbar(com.evtara.media.um.android.databinding.ViewUmToolbarBinding Toolbar, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          // Bit 0x1 lies outside 0xe, so a toolbar invalidation only triggers a pass that re-runs
          // the toolbar's bindings.
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing inside the lock keeps a concurrent setter's bit for the next pass.
      mDirtyFlags = 0;
    }
    com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper lifecycleOwnerWrapper = mLifecycleOwnerWrapper;
    com.evtara.media.um.viewmodel.consolidation.UmAccountConsolidationConfirmationViewModel viewModel = mViewModel;
    com.dralanor.trikot.viewmodels.LabelViewModel viewModelDescription = null;
    com.dralanor.trikot.viewmodels.ButtonViewModel viewModelCloseButton = null;
    com.dralanor.trikot.viewmodels.LabelViewModel viewModelTitle = null;

    // 0xe is 0x2 | 0x4 | 0x8. Example: after setViewModel only, the flags are 0x4 and 0x4 & 0xe is
    // non-zero, so all three getters are called; with a null view model all three models stay
    // null.
    if ((dirtyFlags & 0xeL) != 0) {
      if (viewModel != null) {
        viewModelCloseButton = viewModel.getCloseButton();
        viewModelTitle = viewModel.getTitle();
        viewModelDescription = viewModel.getDescription();
      }
    }
    if ((dirtyFlags & 0xeL) != 0) {
      LabelViewModelBinder.bind(this.description, viewModelDescription, lifecycleOwnerWrapper);
      // The binders receive the wrapper alongside each model, even when the model is null.
      ButtonViewModelBinder.bind(this.mboundView3, viewModelCloseButton, lifecycleOwnerWrapper);
      LabelViewModelBinder.bind(this.title, viewModelTitle, lifecycleOwnerWrapper);
    }
    // The toolbar child's pending bindings run on every pass, whatever bits were set.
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
