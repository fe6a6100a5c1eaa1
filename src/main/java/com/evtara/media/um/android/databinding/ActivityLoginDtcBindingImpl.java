/*
 * Binds the DTC login layout to a UmDTCLoginViewModel and a LifecycleOwnerWrapper. The constructor
 * maps fifteen view slots, including the toolbar include, into the parent's fields and two private
 * edit texts. Setters record changes as bits in mDirtyFlags and request a rebind. executeBindings
 * takes and clears those bits, reads ten child view models (labels, buttons, inputs and the
 * loading button), and hands each to a binder for its view. A full invalidation also widens the
 * touch areas of two text buttons, and the toolbar is rebound on every pass.
 */
package com.evtara.media.um.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.evtara.media.um.android.BR;
import com.evtara.media.um.android.R;
import com.evtara.media.um.dtc.login.UmDTCLoginViewModel;
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper;

public class ActivityLoginDtcBindingImpl extends ActivityLoginDtcBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Fifteen slots in all. The toolbar include sits directly under the root (slot 0), and its
    // binding lands in slot 11.
    sIncludes = new ViewDataBinding.IncludedLayouts(15);
    sIncludes.setIncludes(0, 
        new String[] {"view_um_toolbar"},
        new int[] {11},
        new int[] {R.layout.view_um_toolbar});
    sViewsWithIds = new android.util.SparseIntArray();
    // These three id-only views take slots 12 to 14, the last slots the constructor reads.
    sViewsWithIds.put(R.id.login_dtc_email_input, 12);
    sViewsWithIds.put(R.id.login_dtc_password, 13);
    sViewsWithIds.put(R.id.buttons_barrier, 14);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  @NonNull
  private final com.google.android.material.textfield.TextInputEditText emailAddressEditText;
  @NonNull
  private final com.google.android.material.textfield.TextInputEditText passwordEditText;

  public ActivityLoginDtcBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private ActivityLoginDtcBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The 1 is the observed-field count for the toolbar binding, which onFieldChange handles as
      // local id 0.
      super(bindingComponent, root, 1
          , (androidx.constraintlayout.widget.Barrier) bindings[14]
          , (android.widget.TextView) bindings[6]
          , (android.widget.TextView) bindings[7]
          , (android.widget.TextView) bindings[9]
          , (com.google.android.material.textfield.TextInputLayout) bindings[12]
          , (android.widget.TextView) bindings[2]
          , (com.google.android.material.textfield.TextInputLayout) bindings[13]
          , (android.widget.TextView) bindings[4]
          , (com.evtara.media.um.view.UmLoadingButton) bindings[8]
          , (android.widget.TextView) bindings[10]
          , (android.widget.TextView) bindings[1]
          , (com.evtara.media.um.android.databinding.ViewUmToolbarBinding) bindings[11]
          );
      this.errorLabel.setTag(null);
      this.forgotPassword.setTag(null);
      this.loginDtcCancelButton.setTag(null);
      this.loginDtcEmailLabel.setTag(null);
      this.loginDtcPasswordLabel.setTag(null);
      this.loginDtcSignInButton.setTag(null);
      this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
      this.rootLayout.setTag(null);
      // The two edit texts are not fields of the parent type, so this class keeps them privately
      // for the input binders in executeBindings.
      this.emailAddressEditText = (com.google.android.material.textfield.TextInputEditText) bindings[3];
      this.emailAddressEditText.setTag(null);
      this.passwordEditText = (com.google.android.material.textfield.TextInputEditText) bindings[5];
      this.passwordEditText.setTag(null);
      this.subscribeText.setTag(null);
      this.title.setTag(null);
      setContainedBinding(this.toolbar);
      setRootTag(root);
      // Overrides the all-ones initializer with 0x8, so the first pass runs both the variable
      // block and the touch-area block.
      invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x8 is the only bit that triggers the touch-area adjustment, so only a full invalidation
      // reapplies it.
      mDirtyFlags = 0x8L;
    }
    toolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // True when this binding has any dirty bit or the toolbar has pending work.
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
        setViewModel((com.evtara.media.um.dtc.login.UmDTCLoginViewModel) variable);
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
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.lifecycleOwnerWrapper);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable UmDTCLoginViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }
  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    toolbar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeToolbar((ViewUmToolbarBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeToolbar(ViewUmToolbarBinding Toolbar, int fieldId) {
    // Only a whole-object toolbar change sets bit 0x1. That bit matches neither mask below, so the
    // resulting pass only runs the toolbar's own bindings.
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
    // Taking and clearing the flags under the lock keeps bits set by concurrent setters for the
    // next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper lifecycleOwnerWrapper = mLifecycleOwnerWrapper;
    com.evtara.media.um.dtc.login.UmDTCLoginViewModel viewModel = mViewModel;
    com.dralanor.trikot.viewmodels.InputTextViewModel viewModelPasswordInput = null;
    com.dralanor.trikot.viewmodels.LabelViewModel viewModelEmailAddressLabel = null;
    com.dralanor.trikot.viewmodels.LabelViewModel viewModelTitleLabel = null;
    com.dralanor.trikot.viewmodels.ButtonViewModel viewModelForgotPasswordButton = null;
    com.evtara.media.um.viewmodel.common.UmLoadingButtonViewModel viewModelLoginButton = null;
    com.dralanor.trikot.viewmodels.InputTextViewModel viewModelEmailAddressInput = null;
    com.dralanor.trikot.viewmodels.LabelViewModel viewModelErrorLabel = null;
    com.dralanor.trikot.viewmodels.ButtonViewModel viewModelSubscribeButton = null;
    com.dralanor.trikot.viewmodels.ButtonViewModel viewModelCancelButton = null;
    com.dralanor.trikot.viewmodels.LabelViewModel viewModelPasswordLabel = null;

    // For example, after setLifecycleOwnerWrapper the flags are 0x2, and 0x2 & 0xe = 0x2, so all
    // ten getters run again and every binder receives the new wrapper.
    if ((dirtyFlags & 0xeL) != 0) {



        // With a null view model all ten locals stay null, and each binder below is called with
        // null.
        if (viewModel != null) {
          // read viewModel.passwordInput
          viewModelPasswordInput = viewModel.getPasswordInput();
          // read viewModel.emailAddressLabel
          viewModelEmailAddressLabel = viewModel.getEmailAddressLabel();
          // read viewModel.titleLabel
          viewModelTitleLabel = viewModel.getTitleLabel();
          // read viewModel.forgotPasswordButton
          viewModelForgotPasswordButton = viewModel.getForgotPasswordButton();
          // read viewModel.loginButton
          viewModelLoginButton = viewModel.getLoginButton();
          // read viewModel.emailAddressInput
          viewModelEmailAddressInput = viewModel.getEmailAddressInput();
          // read viewModel.errorLabel
          viewModelErrorLabel = viewModel.getErrorLabel();
          // read viewModel.subscribeButton
          viewModelSubscribeButton = viewModel.getSubscribeButton();
          // read viewModel.cancelButton
          viewModelCancelButton = viewModel.getCancelButton();
          // read viewModel.passwordLabel
          viewModelPasswordLabel = viewModel.getPasswordLabel();
        }
    }
    if ((dirtyFlags & 0xeL) != 0) {

      com.dralanor.trikot.viewmodels.LabelViewModelBinder.bind(this.errorLabel, viewModelErrorLabel, lifecycleOwnerWrapper);
      com.dralanor.trikot.viewmodels.ButtonViewModelBinder.bind(this.forgotPassword, viewModelForgotPasswordButton, lifecycleOwnerWrapper);
      com.dralanor.trikot.viewmodels.ButtonViewModelBinder.bind(this.loginDtcCancelButton, viewModelCancelButton, lifecycleOwnerWrapper);
      com.dralanor.trikot.viewmodels.LabelViewModelBinder.bind(this.loginDtcEmailLabel, viewModelEmailAddressLabel, lifecycleOwnerWrapper);
      com.dralanor.trikot.viewmodels.LabelViewModelBinder.bind(this.loginDtcPasswordLabel, viewModelPasswordLabel, lifecycleOwnerWrapper);
      // The sign-in button goes through a separate loading-button binder that takes a
      // UmLoadingButtonViewModel rather than a plain ButtonViewModel.
      com.evtara.media.um.binding.LoadingButtonBinding.bindLoadingButtonText(this.loginDtcSignInButton, viewModelLoginButton, lifecycleOwnerWrapper);
      com.dralanor.trikot.viewmodels.InputTextViewModelBinder.bind(this.emailAddressEditText, viewModelEmailAddressInput, lifecycleOwnerWrapper);
      com.dralanor.trikot.viewmodels.InputTextViewModelBinder.bind(this.passwordEditText, viewModelPasswordInput, lifecycleOwnerWrapper);
      com.dralanor.trikot.viewmodels.ButtonViewModelBinder.bind(this.subscribeText, viewModelSubscribeButton, lifecycleOwnerWrapper);
      com.dralanor.trikot.viewmodels.LabelViewModelBinder.bind(this.title, viewModelTitleLabel, lifecycleOwnerWrapper);
    }
    // Runs only on a full invalidation. With setter-only flags, such as 0x4, the result is 0x4 &
    // 0x8 = 0, so the constant 20 dp is not reapplied.
    if ((dirtyFlags & 0x8L) != 0) {

      com.dralanor.coffeeshop.binding.BindingAdapterPropertyCustom.bindTouchAreaExtraSpaceDp(this.forgotPassword, 20);
      com.dralanor.coffeeshop.binding.BindingAdapterPropertyCustom.bindTouchAreaExtraSpaceDp(this.subscribeText, 20);
    }
    // The toolbar is rebound on every pass, regardless of which flags were set.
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
