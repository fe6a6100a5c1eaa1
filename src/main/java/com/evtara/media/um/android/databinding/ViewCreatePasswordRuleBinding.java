/*
 * Holds a password rule row's icon and title plus a bindable lifecycle wrapper and
 * UmPasswordRuleViewModel, with static inflate and bind calls for
 * R.layout.view_create_password_rule. The subclass fills the two view fields through the
 * constructor and implements the setters that write the protected fields the getters return.
 */
package com.evtara.media.um.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper;
import com.evtara.media.um.android.R;
import com.evtara.media.um.viewmodel.password.UmPasswordRuleViewModel;

/**
 * Base binding for view_create_password_rule, one rule row: its check icon and its text.
 */
public abstract class ViewCreatePasswordRuleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ruleIcon;

  @NonNull
  public final TextView ruleTitle;

  /**
   * Protected so the subclass setter can assign it before scheduling a rebind.
   */
  @Bindable
  protected LifecycleOwnerWrapper mLifecycleOwnerWrapper;

  @Bindable
  protected UmPasswordRuleViewModel mViewModel;

  protected ViewCreatePasswordRuleBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ruleIcon, TextView ruleTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ruleIcon = ruleIcon;
    this.ruleTitle = ruleTitle;
  }

  public abstract void setLifecycleOwnerWrapper(@Nullable LifecycleOwnerWrapper lifecycleOwnerWrapper);

  @Nullable
  public LifecycleOwnerWrapper getLifecycleOwnerWrapper() {
    // Returns the stored value directly, whether or not a rebind has run.
    return mLifecycleOwnerWrapper;
  }

  public abstract void setViewModel(@Nullable UmPasswordRuleViewModel viewModel);

  @Nullable
  public UmPasswordRuleViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ViewCreatePasswordRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Routes to the four-argument form with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewCreatePasswordRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the row is added to root; otherwise root only supplies layout
    // parameters.
    return (ViewCreatePasswordRuleBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_create_password_rule, root, attachToRoot, component);
  }

  @NonNull
  public static ViewCreatePasswordRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewCreatePasswordRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and never attaches, so the caller adds the root view itself.
    return (ViewCreatePasswordRuleBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_create_password_rule, null, false, component);
  }

  public static ViewCreatePasswordRuleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCreatePasswordRuleBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from the rule layout; the result is cast to this type.
    return (ViewCreatePasswordRuleBinding)bind(component, view, R.layout.view_create_password_rule);
  }
}
