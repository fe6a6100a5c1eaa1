/*
 * Declares the typed views of the login portal layout (two multi-label buttons, a title, a
 * subtitle and the toolbar binding) together with its two bindable variables. The static inflate
 * and bind helpers create or attach R.layout.activity_login_portal through ViewDataBinding and
 * cast the result to this type. The setters are abstract, so storing a value, marking it dirty and
 * rebinding are left to the implementing class. The getters only return the stored fields.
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

import com.evtara.media.um.android.R;
import com.evtara.media.um.loginportal.UmLoginPortalViewModel;
import com.evtara.media.um.view.UmMultiLabelButton;
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper;

public abstract class ActivityLoginPortalBinding extends ViewDataBinding {
  @NonNull
  public final UmMultiLabelButton bduButton;

  @NonNull
  public final UmMultiLabelButton dtcButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Binding of the included toolbar layout, passed in fully built by the subclass constructor.
   */
  @NonNull
  public final ViewUmToolbarBinding toolbar;

  /**
   * Protected and bindable so the implementing setter can store the value and notify observers of
   * the property.
   */
  @Bindable
  protected LifecycleOwnerWrapper mLifecycleOwnerWrapper;

  @Bindable
  protected UmLoginPortalViewModel mViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observed local fields to track for change
   * notifications.
   */
  protected ActivityLoginPortalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UmMultiLabelButton bduButton, UmMultiLabelButton dtcButton, TextView subtitle, TextView title,
      ViewUmToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bduButton = bduButton;
    this.dtcButton = dtcButton;
    this.subtitle = subtitle;
    this.title = title;
    this.toolbar = toolbar;
  }

  /**
   * Left to the implementation, which is expected to store the wrapper and schedule a rebind
   * before the views reflect it.
   */
  public abstract void setLifecycleOwnerWrapper(@Nullable LifecycleOwnerWrapper lifecycleOwnerWrapper);

  @Nullable
  public UmLoginPortalViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable UmLoginPortalViewModel viewModel);

  @Nullable
  public LifecycleOwnerWrapper getLifecycleOwnerWrapper() {
    return mLifecycleOwnerWrapper;
  }

  @NonNull
  public static ActivityLoginPortalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginPortalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the portal layout into root, attaching it only when attachToRoot is true, and casts
    // the binding that is returned.
    return (ActivityLoginPortalBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_login_portal, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginPortalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginPortalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching; the caller adds the root view where needed.
    return (ActivityLoginPortalBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_login_portal, null, false, component);
  }

  public static ActivityLoginPortalBinding bind(@NonNull View view) {
    // Binds an already inflated view of the portal layout using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginPortalBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLoginPortalBinding)bind(component, view, R.layout.activity_login_portal);
  }
}
