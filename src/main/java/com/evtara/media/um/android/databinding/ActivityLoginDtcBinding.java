/*
 * Declares the typed view fields and the two bindable variables of the DTC login layout, which a
 * subclass fills and binds. The static inflate and bind helpers inflate or attach
 * R.layout.activity_login_dtc through ViewDataBinding and cast the result to this type. The
 * variable setters are abstract; the implementing class stores the value, marks it dirty and
 * schedules a rebind, while the getters here simply return the stored field. Callers therefore set
 * the view model and lifecycle wrapper through this type and read the public view fields directly.
 */
package com.evtara.media.um.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtara.media.um.android.R;
import com.evtara.media.um.dtc.login.UmDTCLoginViewModel;
import com.evtara.media.um.view.UmLoadingButton;
import com.google.android.material.textfield.TextInputLayout;
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper;

public abstract class ActivityLoginDtcBinding extends ViewDataBinding {
  /**
   * Located by id only; the implementing class reads it from slot 14 of its bindings array.
   */
  @NonNull
  public final Barrier buttonsBarrier;

  @NonNull
  public final TextView errorLabel;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final TextView loginDtcCancelButton;

  /**
   * The email and password input layouts are also found by id only; the edit texts inside them are
   * held privately by the implementing class.
   */
  @NonNull
  public final TextInputLayout loginDtcEmailInput;

  @NonNull
  public final TextView loginDtcEmailLabel;

  @NonNull
  public final TextInputLayout loginDtcPassword;

  @NonNull
  public final TextView loginDtcPasswordLabel;

  @NonNull
  public final UmLoadingButton loginDtcSignInButton;

  @NonNull
  public final TextView subscribeText;

  @NonNull
  public final TextView title;

  /**
   * Binding of the included toolbar layout. The implementing class registers it as a contained
   * binding so its changes and rebinds follow this one.
   */
  @NonNull
  public final ViewUmToolbarBinding toolbar;

  /**
   * Protected so the implementing class can write it in its setter; executeBindings reads it and
   * passes it to every binder call.
   */
  @Bindable
  protected LifecycleOwnerWrapper mLifecycleOwnerWrapper;

  @Bindable
  protected UmDTCLoginViewModel mViewModel;

  /**
   * _localFieldCount is the number of observed local fields. The implementing class passes 1, for
   * the toolbar binding.
   */
  protected ActivityLoginDtcBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier buttonsBarrier, TextView errorLabel, TextView forgotPassword,
      TextView loginDtcCancelButton, TextInputLayout loginDtcEmailInput, TextView loginDtcEmailLabel,
      TextInputLayout loginDtcPassword, TextView loginDtcPasswordLabel,
      UmLoadingButton loginDtcSignInButton, TextView subscribeText, TextView title,
      ViewUmToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonsBarrier = buttonsBarrier;
    this.errorLabel = errorLabel;
    this.forgotPassword = forgotPassword;
    this.loginDtcCancelButton = loginDtcCancelButton;
    this.loginDtcEmailInput = loginDtcEmailInput;
    this.loginDtcEmailLabel = loginDtcEmailLabel;
    this.loginDtcPassword = loginDtcPassword;
    this.loginDtcPasswordLabel = loginDtcPasswordLabel;
    this.loginDtcSignInButton = loginDtcSignInButton;
    this.subscribeText = subscribeText;
    this.title = title;
    this.toolbar = toolbar;
  }

  /**
   * The implementation stores the wrapper, sets dirty bit 0x2 and requests a rebind. The views see
   * the new value only after executeBindings runs.
   */
  public abstract void setLifecycleOwnerWrapper(@Nullable LifecycleOwnerWrapper lifecycleOwnerWrapper);

  @Nullable
  public UmDTCLoginViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The implementation stores the view model, sets dirty bit 0x4 and requests a rebind. A null
   * clears every bound child value on the next pass.
   */
  public abstract void setViewModel(@Nullable UmDTCLoginViewModel viewModel);

  @Nullable
  public LifecycleOwnerWrapper getLifecycleOwnerWrapper() {
    return mLifecycleOwnerWrapper;
  }

  @NonNull
  public static ActivityLoginDtcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginDtcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_login_dtc into root, attaching it only when attachToRoot is true,
    // and casts the binding that comes back.
    return (ActivityLoginDtcBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_login_dtc, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginDtcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginDtcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return (ActivityLoginDtcBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_login_dtc, null, false, component);
  }

  public static ActivityLoginDtcBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginDtcBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLoginDtcBinding)bind(component, view, R.layout.activity_login_dtc);
  }
}
