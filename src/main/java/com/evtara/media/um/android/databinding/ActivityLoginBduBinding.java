/*
 * Declares the provider login screen's binding type. It holds public fields for the app bar,
 * account label, divider, progress bar, web view and included toolbar, plus protected bindable
 * variables read through getters. Static factories inflate activity_login_bdu or bind an existing
 * view, and the variable setters are left abstract for a concrete binding to supply.
 */
package com.evtara.media.um.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtara.media.um.android.R;
import com.evtara.media.um.bdu.BduLoginViewModel;
import com.evtara.media.um.common.webview.CustomWebView;
import com.google.android.material.appbar.AppBarLayout;
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper;

public abstract class ActivityLoginBduBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextView bduMyAccount;

  @NonNull
  public final View bduMyAccountDivider;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final CustomWebView loginBduWebview;

  @NonNull
  public final ViewUmToolbarBinding toolbar;

  /**
   * Assigned only through the abstract setters; the getters return null until a value has been
   * set.
   */
  @Bindable
  protected BduLoginViewModel mViewModel;

  @Bindable
  protected LifecycleOwnerWrapper mLifecycleOwnerWrapper;

  /**
   * Stores the views in the order given and passes _localFieldCount straight to the parent.
   */
  protected ActivityLoginBduBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, TextView bduMyAccount, View bduMyAccountDivider, ProgressBar loading,
      CustomWebView loginBduWebview, ViewUmToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.bduMyAccount = bduMyAccount;
    this.bduMyAccountDivider = bduMyAccountDivider;
    this.loading = loading;
    this.loginBduWebview = loginBduWebview;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable BduLoginViewModel ViewModel);

  @Nullable
  public BduLoginViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setLifecycleOwnerWrapper(@Nullable LifecycleOwnerWrapper lifecycleOwnerWrapper);

  @Nullable
  public LifecycleOwnerWrapper getLifecycleOwnerWrapper() {
    return mLifecycleOwnerWrapper;
  }

  /**
   * attachToRoot decides whether the inflated layout is added to root; the default component is
   * used.
   */
  @NonNull
  public static ActivityLoginBduBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBduBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_login_bdu and returns the binding the library maps to it, with the
    // component passed as given.
    return ViewDataBinding.<ActivityLoginBduBinding>inflateInternal(inflater, R.layout.activity_login_bdu, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent view.
   */
  @NonNull
  public static ActivityLoginBduBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBduBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBduBinding>inflateInternal(inflater, R.layout.activity_login_bdu, null, false, component);
  }

  /**
   * Attaches to a view already inflated from activity_login_bdu instead of inflating again.
   */
  @NonNull
  public static ActivityLoginBduBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBduBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding the library builds; the result is cast to this type.
    return (ActivityLoginBduBinding)bind(component, view, R.layout.activity_login_bdu);
  }
}
