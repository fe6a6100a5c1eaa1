/*
 * Gives typed access to the consolidation confirmation layout: the title and description text
 * views and the nested toolbar binding. It also holds the screen view model and a lifecycle owner
 * wrapper as bindable variables. A static inflate or bind factory creates the instance, and the
 * caller then sets both variables through the abstract setters. The implementation stores each
 * value and schedules a rebind; the getters return the last value stored, or null before any set.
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
import com.evtara.media.um.viewmodel.consolidation.UmAccountConsolidationConfirmationViewModel;
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper;

public abstract class ActivityAccountConsolidationConfirmationBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  /**
   * The only nested binding in this layout; the close button view is kept private in the subclass
   * and is not exposed here.
   */
  @NonNull
  public final ViewUmToolbarBinding toolbar;

  @Bindable
  protected UmAccountConsolidationConfirmationViewModel mViewModel;

  @Bindable
  protected LifecycleOwnerWrapper mLifecycleOwnerWrapper;

  protected ActivityAccountConsolidationConfirmationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView description, TextView title, ViewUmToolbarBinding toolbar) {
    // The local field count comes from the subclass, where it is one, for the toolbar.
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.title = title;
    this.toolbar = toolbar;
  }

  /**
   * Accepts null; the implementation then binds null label and button models.
   */
  public abstract void setViewModel(@Nullable UmAccountConsolidationConfirmationViewModel viewModel);

  @Nullable
  public UmAccountConsolidationConfirmationViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setLifecycleOwnerWrapper(@Nullable LifecycleOwnerWrapper lifecycleOwnerWrapper);

  @Nullable
  public LifecycleOwnerWrapper getLifecycleOwnerWrapper() {
    return mLifecycleOwnerWrapper;
  }

  @NonNull
  public static ActivityAccountConsolidationConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, keeping the supplied parent and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAccountConsolidationConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAccountConsolidationConfirmationBinding>inflateInternal(inflater, R.layout.activity_account_consolidation_confirmation, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAccountConsolidationConfirmationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAccountConsolidationConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // The parent is null and attach is false, so this call does not place the returned root in any
    // container.
    return ViewDataBinding.<ActivityAccountConsolidationConfirmationBinding>inflateInternal(inflater, R.layout.activity_account_consolidation_confirmation, null, false, component);
  }

  public static ActivityAccountConsolidationConfirmationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAccountConsolidationConfirmationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for an existing view tree by this layout id and casts it to this type.
    return (ActivityAccountConsolidationConfirmationBinding)bind(component, view, R.layout.activity_account_consolidation_confirmation);
  }
}
