/*
 * Pushes view model state into the views of the account consolidation layout. The constructor maps
 * the inflated tree into a six-slot array, links the toolbar and create-password child bindings,
 * and calls invalidateAll so the first pass binds everything. Setters and child-change callbacks
 * OR bits into mDirtyFlags and request a rebind. executeBindings takes and clears those bits under
 * the instance lock, picks which label and child updates to run, then lets each child run its own
 * pending bindings.
 */
package com.evtara.media.um.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtara.media.um.android.BR;
import com.evtara.media.um.android.R;
import com.evtara.media.um.viewmodel.consolidation.UmAccountConsolidationViewModel;
import com.dralanor.trikot.viewmodels.LabelViewModelBinder;
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper;

public class ActivityAccountConsolidationBindingImpl extends ActivityAccountConsolidationBinding  {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Six binding slots: the root container at index 0 holds the toolbar include in slot 4, and
    // the inner container at index 1 holds the password include in slot 5.
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(0, 
        new String[] {"view_um_toolbar"},
        new int[] {4},
        new int[] {R.layout.view_um_toolbar});
    sIncludes.setIncludes(1, 
        new String[] {"view_create_password"},
        new int[] {5},
        new int[] {R.layout.view_create_password});
    sViewsWithIds = null;
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

  public ActivityAccountConsolidationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ActivityAccountConsolidationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two observed local fields, matching the toolbar (id 0) and create-password (id 1) cases in
    // onFieldChange; slot 2 is the title and slot 3 the description.
    super(bindingComponent, root, 2
      , (com.evtara.media.um.android.databinding.ViewCreatePasswordBinding) bindings[5]
      , (android.widget.TextView) bindings[3]
      , (android.widget.TextView) bindings[2]
      , (com.evtara.media.um.android.databinding.ViewUmToolbarBinding) bindings[4]
      );
    setContainedBinding(this.createPassword);
    this.description.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.title.setTag(null);
    setContainedBinding(this.toolbar);
    setRootTag(root);
    // Replaces the all-ones initial flag value with the full-rebind bit and schedules the first
    // binding pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x10 marks a full rebind; it falls inside the 0x1c, 0x18 and 0x14 masks, so every
        // block in executeBindings runs on the next pass.
        mDirtyFlags = 0x10L;
    }
    toolbar.invalidateAll();
    createPassword.invalidateAll();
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
    if (createPassword.hasPendingBindings()) {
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
      setViewModel((com.evtara.media.um.viewmodel.consolidation.UmAccountConsolidationViewModel) variable);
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
      // Bit 0x4 is the wrapper; it matches the 0x14 and 0x1c masks, so the child's wrapper and the
      // labels are re-bound but the child's view model is not re-read.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.lifecycleOwnerWrapper);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable UmAccountConsolidationViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x8 is the view model; it matches 0x18 and 0x1c, so both the labels and the child's
      // password view model are refreshed.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The lifecycle owner is forwarded so the included layouts observe with the same owner as this
    // binding.
    toolbar.setLifecycleOwner(lifecycleOwner);
    createPassword.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeToolbar((com.evtara.media.um.android.databinding.ViewUmToolbarBinding) object, fieldId);
      case 1 :
        return onChangeCreatePassword((com.evtara.media.um.android.databinding.ViewCreatePasswordBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeToolbar(com.evtara.media.um.android.databinding.ViewUmToolbarBinding Toolbar, int fieldId) {
    // Only whole-object invalidation of the child sets bit 0x1; no mask in executeBindings
    // contains it, so it just triggers a pass in which the child's own bindings run.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeCreatePassword(com.evtara.media.um.android.databinding.ViewCreatePasswordBinding CreatePassword, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Flags are copied and cleared under the lock, so a setter that runs during this pass keeps
    // its bit for the next pass instead of losing it.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.evtara.media.um.viewmodel.consolidation.UmAccountConsolidationViewModel viewModel = mViewModel;
    com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper lifecycleOwnerWrapper = mLifecycleOwnerWrapper;
    com.evtara.media.um.viewmodel.password.UmPasswordViewModel localCreatePwdViewModel = null;
    com.dralanor.trikot.viewmodels.LabelViewModel viewModelTitle = null;
    com.dralanor.trikot.viewmodels.LabelViewModel viewModelDescription = null;

    if ((dirtyFlags & 0x1cL) != 0) {
      // Example: after setLifecycleOwnerWrapper alone the flags are 0x4; 0x4 & 0x1c is non-zero
      // but 0x4 & 0x18 is zero, so the labels are re-read while the password view model stays null
      // here and is not pushed below.
      if ((dirtyFlags & 0x18L) != 0) {
        if (viewModel != null) {
          localCreatePwdViewModel = viewModel.getCreatePassword();
        }
      }
      if (viewModel != null) {
        viewModelTitle = viewModel.getTitle();
        viewModelDescription = viewModel.getDescription();
      }
    }
    if ((dirtyFlags & 0x14L) != 0) {
      this.createPassword.setLifecycleOwnerWrapper(lifecycleOwnerWrapper);
    }
    if ((dirtyFlags & 0x18L) != 0) {
      // Passes null to the child when the screen view model is null.
      this.createPassword.setViewModel(localCreatePwdViewModel);
    }
    if ((dirtyFlags & 0x1cL) != 0) {
      LabelViewModelBinder.bind(this.description, viewModelDescription, lifecycleOwnerWrapper);
      LabelViewModelBinder.bind(this.title, viewModelTitle, lifecycleOwnerWrapper);
    }
    // Children run after their variables are pushed above, so they bind with the current values.
    executeBindingsOn(toolbar);
    executeBindingsOn(createPassword);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): toolbar
      flag 1 (0x2L): createPassword
      flag 2 (0x4L): lifecycleOwnerWrapper
      flag 3 (0x8L): viewModel
      flag 4 (0x10L): null
    flag mapping end*/
}
