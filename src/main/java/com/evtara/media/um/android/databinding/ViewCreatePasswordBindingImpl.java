/*
 * Pushes an UmPasswordViewModel into the create-password views, giving each child model to its
 * matching view through a static binder along with the lifecycle wrapper. Setting either variable
 * ORs in its bit and requests a rebind. executeBindings then reads both variables once, pulls all
 * eight child models and calls every binder. The mask 0x7 covers all three bits, so any change
 * rebinds the whole section. A null view model binds every view with null children.
 */
package com.evtara.media.um.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtara.media.um.android.BR;
import com.evtara.media.um.android.R;
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper;

/**
 * Binds the create-password section to UmPasswordViewModel. Dirty bits: 0x1 lifecycleOwnerWrapper, 0x2 viewModel, 0x4 full invalidation.
 */
public class ViewCreatePasswordBindingImpl extends ViewCreatePasswordBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Eleven slots: 0 root, 1 to 8 the bound views, 9 and 10 the two input layouts found by id.
    sIncludes = null;
    // Views that have an id but no binding expression get fixed slots here, which puts the two
    // input layouts at 9 and 10.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.password_input, 9);
    sViewsWithIds.put(R.id.confirm_password_input, 10);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  private final com.google.android.material.textfield.TextInputEditText mboundView2;
  @NonNull
  private final com.google.android.material.textfield.TextInputEditText mboundView4;

  public ViewCreatePasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 is the slot count, and each bindings[i] cast below depends on the slot numbers the layout
    // assigns.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private ViewCreatePasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's parameter order, not slot order. For example,
    // confirmPasswordInput comes first but is slot 10, and passwordInput is slot 9.
    super(bindingComponent, root, 0
      , (com.google.android.material.textfield.TextInputLayout) bindings[10]
      , (android.widget.TextView) bindings[3]
      , (com.evtara.media.um.view.UmLoadingButton) bindings[8]
      , (android.widget.TextView) bindings[7]
      , (com.google.android.material.textfield.TextInputLayout) bindings[9]
      , (android.widget.TextView) bindings[1]
      , (android.widget.TextView) bindings[5]
      , (androidx.recyclerview.widget.RecyclerView) bindings[6]
      );
    // Clears the mapping tag on each view that carries a binding. The two input layouts at slots 9
    // and 10 are not touched here.
    this.confirmPasswordLabel.setTag(null);
    this.createButton.setTag(null);
    this.errorLabel.setTag(null);
    this.passwordLabel.setTag(null);
    this.passwordRulesLabel.setTag(null);
    this.rules.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // The edit texts inside the two input layouts stay private. The input binders write to these,
    // not to the TextInputLayout wrappers.
    this.mboundView2 = (com.google.android.material.textfield.TextInputEditText) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView4 = (com.google.android.material.textfield.TextInputEditText) bindings[4];
    this.mboundView4.setTag(null);
    setRootTag(root);
    // Leaves only 0x4 set, so the first executeBindings pass binds every view even before any
    // variable is given.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces any pending variable bits with the single full-invalidation bit.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit counts as pending; only executeBindings sets the flags back to 0.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Unknown ids make this return false and change nothing.
    if (BR.lifecycleOwnerWrapper == variableId) {
      setLifecycleOwnerWrapper((com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper) variable);
    }
    else if (BR.viewModel == variableId) {
      setViewModel((com.evtara.media.um.viewmodel.password.UmPasswordViewModel) variable);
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
  public void setViewModel(@Nullable com.evtara.media.um.viewmodel.password.UmPasswordViewModel ViewModel) {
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
      // Reading and clearing together under the lock keeps bits set by a concurrent setter for the
      // next pass instead of losing them here.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper lifecycleOwnerWrapper = mLifecycleOwnerWrapper;
    com.evtara.media.um.viewmodel.password.UmPasswordViewModel viewModel = mViewModel;
    // All child models start null, so when the view model is null each binder below receives null.
    com.dralanor.trikot.viewmodels.LabelViewModel viewModelPasswordLabel = null;
    com.dralanor.trikot.viewmodels.InputTextViewModel viewModelPasswordInput = null;
    com.dralanor.trikot.viewmodels.LabelViewModel viewModelConfirmPasswordLabel = null;
    com.dralanor.trikot.viewmodels.InputTextViewModel viewModelConfirmPasswordInput = null;
    com.dralanor.trikot.viewmodels.LabelViewModel viewModelPasswordRulesLabel = null;
    com.dralanor.trikot.viewmodels.ListViewModel<com.evtara.media.um.viewmodel.password.UmPasswordRuleViewModel> viewModelRules = null;
    com.dralanor.trikot.viewmodels.LabelViewModel viewModelErrorLabel = null;
    com.evtara.media.um.viewmodel.common.UmLoadingButtonViewModel viewModelCreateButton = null;

    // 0x7 is the union of the three bits. For example, a lone setLifecycleOwnerWrapper sets 0x1,
    // and 0x1 & 0x7 is nonzero, so the child models are read again too.
    if ((dirtyFlags & 0x7L) != 0) {
      if (viewModel != null) {
        viewModelPasswordLabel = viewModel.getPasswordLabel();
        viewModelPasswordInput = viewModel.getPasswordInput();
        viewModelConfirmPasswordLabel = viewModel.getConfirmPasswordLabel();
        viewModelConfirmPasswordInput = viewModel.getConfirmPasswordInput();
        viewModelPasswordRulesLabel = viewModel.getPasswordRulesLabel();
        viewModelRules = viewModel.getRules();
        viewModelErrorLabel = viewModel.getErrorLabel();
        viewModelCreateButton = viewModel.getCreateButton();
      }
    }
    // Same mask as above, so all eight views are rebound together. Labels get label models, the
    // edit texts get input models, the list gets the rule models and the button gets its own
    // model.
    if ((dirtyFlags & 0x7L) != 0) {
      com.dralanor.trikot.viewmodels.LabelViewModelBinder.bind(this.passwordLabel, viewModelPasswordLabel, lifecycleOwnerWrapper);
      com.dralanor.trikot.viewmodels.InputTextViewModelBinder.bind(this.mboundView2, viewModelPasswordInput, lifecycleOwnerWrapper);
      com.dralanor.trikot.viewmodels.LabelViewModelBinder.bind(this.confirmPasswordLabel, viewModelConfirmPasswordLabel, lifecycleOwnerWrapper);
      com.dralanor.trikot.viewmodels.InputTextViewModelBinder.bind(this.mboundView4, viewModelConfirmPasswordInput, lifecycleOwnerWrapper);
      com.dralanor.trikot.viewmodels.LabelViewModelBinder.bind(this.passwordRulesLabel, viewModelPasswordRulesLabel, lifecycleOwnerWrapper);
      com.dralanor.trikot.viewmodels.ListBinding.bindList(this.rules, viewModelRules, lifecycleOwnerWrapper);
      com.dralanor.trikot.viewmodels.LabelViewModelBinder.bind(this.errorLabel, viewModelErrorLabel, lifecycleOwnerWrapper);
      com.evtara.media.um.binding.LoadingButtonBinding.bindLoadingButtonText(this.createButton, viewModelCreateButton, lifecycleOwnerWrapper);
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
