/*
 * Gives typed access to the account consolidation screen layout: the title and description text
 * views, plus the nested toolbar and create-password bindings. It also holds two bindable
 * variables, the screen view model and a lifecycle owner wrapper. Callers obtain an instance from
 * a static inflate or bind factory, then supply both variables through the abstract setters. The
 * subclass implements those setters to store the value and schedule a rebind, and the getters
 * return whatever was last stored.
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
import com.evtara.media.um.viewmodel.consolidation.UmAccountConsolidationViewModel;
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper;

public abstract class ActivityAccountConsolidationBinding extends ViewDataBinding {
  /**
   * Nested binding for the included password layout; the subclass feeds its view model from the
   * screen view model's create-password model, so callers do not set it directly.
   */
  @NonNull
  public final ViewCreatePasswordBinding createPassword;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  @NonNull
  public final ViewUmToolbarBinding toolbar;

  /**
   * Written only by the subclass setter; it stays null until setViewModel is called, and the
   * getter then returns that null.
   */
  @Bindable
  protected UmAccountConsolidationViewModel mViewModel;

  @Bindable
  protected LifecycleOwnerWrapper mLifecycleOwnerWrapper;

  protected ActivityAccountConsolidationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewCreatePasswordBinding createPassword, TextView description,
      TextView title, ViewUmToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.createPassword = createPassword;
    this.description = description;
    this.title = title;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable UmAccountConsolidationViewModel viewModel);

  @Nullable
  public UmAccountConsolidationViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setLifecycleOwnerWrapper(@Nullable LifecycleOwnerWrapper lifecycleOwnerWrapper);

  @Nullable
  public LifecycleOwnerWrapper getLifecycleOwnerWrapper() {
    return mLifecycleOwnerWrapper;
  }

  @NonNull
  public static ActivityAccountConsolidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, so callers need not pass one; the parent
    // and attach flag pass through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAccountConsolidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAccountConsolidationBinding>inflateInternal(inflater, R.layout.activity_account_consolidation, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAccountConsolidationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAccountConsolidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches, so the caller must add the returned root view to
    // a container itself.
    return ViewDataBinding.<ActivityAccountConsolidationBinding>inflateInternal(inflater, R.layout.activity_account_consolidation, null, false, component);
  }

  public static ActivityAccountConsolidationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAccountConsolidationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for an already inflated view tree by this layout id and casts the
    // result to this type.
    return (ActivityAccountConsolidationBinding)bind(component, view, R.layout.activity_account_consolidation);
  }
}
