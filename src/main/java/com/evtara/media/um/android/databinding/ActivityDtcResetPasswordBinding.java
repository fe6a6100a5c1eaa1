/*
 * Declares the reset-password screen's binding type: public final fields for the views the layout
 * exposes, the two bindable variables, and static factories. The factories either inflate the
 * layout or attach to a view already inflated from it. The setters are abstract, so usable
 * instances come from the factories, which return the binding the data binding library maps to
 * this layout id.
 */
package com.evtara.media.um.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtara.media.um.android.R;
import com.evtara.media.um.dtc.reset.UmDTCResetPasswordViewModel;
import com.evtara.media.um.view.UmLoadingButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper;

public abstract class ActivityDtcResetPasswordBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Barrier buttonBarrier;

  @NonNull
  public final Space buttonSpace;

  @NonNull
  public final TextInputLayout dtcResetPasswordEmail;

  @NonNull
  public final TextView dtcResetPasswordMessage;

  @NonNull
  public final UmLoadingButton dtcResetPasswordPrimaryButton;

  @NonNull
  public final UmLoadingButton dtcResetPasswordSecondaryButton;

  @NonNull
  public final TextView dtcResetPasswordTitle;

  @NonNull
  public final TextView errorLabel;

  @NonNull
  public final ViewUmToolbarBinding toolbar;

  /**
   * Backing fields for the getters below; they change only through the subclass setters, which
   * also mark the binding dirty.
   */
  @Bindable
  protected LifecycleOwnerWrapper mLifecycleOwnerWrapper;

  @Bindable
  protected UmDTCResetPasswordViewModel mViewModel;

  /**
   * _localFieldCount sizes the parent's table of observed fields. The views arrive already cast
   * from the bindings array, in this parameter order.
   */
  protected ActivityDtcResetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, Barrier buttonBarrier, Space buttonSpace,
      TextInputLayout dtcResetPasswordEmail, TextView dtcResetPasswordMessage,
      UmLoadingButton dtcResetPasswordPrimaryButton, UmLoadingButton dtcResetPasswordSecondaryButton,
      TextView dtcResetPasswordTitle, TextView errorLabel, ViewUmToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.buttonBarrier = buttonBarrier;
    this.buttonSpace = buttonSpace;
    this.dtcResetPasswordEmail = dtcResetPasswordEmail;
    this.dtcResetPasswordMessage = dtcResetPasswordMessage;
    this.dtcResetPasswordPrimaryButton = dtcResetPasswordPrimaryButton;
    this.dtcResetPasswordSecondaryButton = dtcResetPasswordSecondaryButton;
    this.dtcResetPasswordTitle = dtcResetPasswordTitle;
    this.errorLabel = errorLabel;
    this.toolbar = toolbar;
  }

  public abstract void setLifecycleOwnerWrapper(@Nullable LifecycleOwnerWrapper lifecycleOwnerWrapper);

  @Nullable
  public LifecycleOwnerWrapper getLifecycleOwnerWrapper() {
    return mLifecycleOwnerWrapper;
  }

  public abstract void setViewModel(@Nullable UmDTCResetPasswordViewModel ViewModel);

  @Nullable
  public UmDTCResetPasswordViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default data binding component. With attachToRoot false, root only supplies layout
   * parameters and the new views are not added to it.
   */
  @NonNull
  public static ActivityDtcResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDtcResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_dtc_reset_password and returns its binding, passing the component through
    // as given.
    return ViewDataBinding.<ActivityDtcResetPasswordBinding>inflateInternal(inflater, R.layout.activity_dtc_reset_password, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the views are attached nowhere and get no parent layout
   * parameters.
   */
  @NonNull
  public static ActivityDtcResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDtcResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDtcResetPasswordBinding>inflateInternal(inflater, R.layout.activity_dtc_reset_password, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  @NonNull
  public static ActivityDtcResetPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDtcResetPasswordBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the library which binding to build for the view; the generic result is
    // cast to this type.
    return (ActivityDtcResetPasswordBinding)bind(component, view, R.layout.activity_dtc_reset_password);
  }
}
