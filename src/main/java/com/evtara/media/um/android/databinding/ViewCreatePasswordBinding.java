/*
 * Holds the views of the create-password section and two bindable variables, with static inflate
 * and bind entry points tied to R.layout.view_create_password. A subclass passes the views into
 * the constructor and implements both setters. The getters return the protected fields those
 * setters write. Every entry point ends in a ViewDataBinding call with this layout id, with or
 * without an explicit component.
 */
package com.evtara.media.um.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper;
import com.evtara.media.um.android.R;
import com.evtara.media.um.view.UmLoadingButton;
import com.evtara.media.um.viewmodel.password.UmPasswordViewModel;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Base binding for view_create_password: the two password inputs with their labels, the rules list, the error text and the create button.
 */
public abstract class ViewCreatePasswordBinding extends ViewDataBinding {
  @NonNull
  public final TextInputLayout confirmPasswordInput;

  @NonNull
  public final TextView confirmPasswordLabel;

  @NonNull
  public final UmLoadingButton createButton;

  @NonNull
  public final TextView errorLabel;

  @NonNull
  public final TextInputLayout passwordInput;

  @NonNull
  public final TextView passwordLabel;

  @NonNull
  public final TextView passwordRulesLabel;

  @NonNull
  public final RecyclerView rules;

  /**
   * Written by the subclass setter before it requests a rebind, and read at rebind time as the
   * owner each child binder observes with.
   */
  @Bindable
  protected LifecycleOwnerWrapper mLifecycleOwnerWrapper;

  /**
   * May be null, in which case the subclass leaves every child model null and binds each view with
   * null.
   */
  @Bindable
  protected UmPasswordViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields this binding tracks; the subclass passes
   * 0.
   */
  protected ViewCreatePasswordBinding(Object _bindingComponent, View _root, int _localFieldCount, TextInputLayout confirmPasswordInput, TextView confirmPasswordLabel, UmLoadingButton createButton, TextView errorLabel, TextInputLayout passwordInput, TextView passwordLabel, TextView passwordRulesLabel, RecyclerView rules) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmPasswordInput = confirmPasswordInput;
    this.confirmPasswordLabel = confirmPasswordLabel;
    this.createButton = createButton;
    this.errorLabel = errorLabel;
    this.passwordInput = passwordInput;
    this.passwordLabel = passwordLabel;
    this.passwordRulesLabel = passwordRulesLabel;
    this.rules = rules;
  }

  public abstract void setLifecycleOwnerWrapper(@Nullable LifecycleOwnerWrapper lifecycleOwnerWrapper);

  @Nullable
  public LifecycleOwnerWrapper getLifecycleOwnerWrapper() {
    // Returns the last value set, even if no rebind has run since.
    return mLifecycleOwnerWrapper;
  }

  public abstract void setViewModel(@Nullable UmPasswordViewModel viewModel);

  @Nullable
  public UmPasswordViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ViewCreatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewCreatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return (ViewCreatePasswordBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_create_password, root, attachToRoot, component);
  }

  @NonNull
  public static ViewCreatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewCreatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller must add the returned root to a
    // container.
    return (ViewCreatePasswordBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_create_password, null, false, component);
  }

  public static ViewCreatePasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCreatePasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from view_create_password; the result is cast to this type.
    return (ViewCreatePasswordBinding)bind(component, view, R.layout.view_create_password);
  }
}
