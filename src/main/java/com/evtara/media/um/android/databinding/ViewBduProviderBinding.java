/*
 * This is the typed handle for a provider cell layout. The logo ImageView and name TextView are
 * fixed at construction. Two bindable variables, a lifecycle owner wrapper and a
 * ProviderListItemViewModel, are set through abstract setters that the generated implementation
 * fills in. Each static inflate or bind overload ends in ViewDataBinding with
 * R.layout.view_bdu_provider and casts the result. The overloads without a component use
 * DataBindingUtil's default component.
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
import com.evtara.media.um.bdu.components.ProviderListItemViewModel;

/**
 * Base binding for view_bdu_provider, one grid cell: the provider logo and, when the logo fails, its name.
 */
public abstract class ViewBduProviderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bduProviderLogo;

  @NonNull
  public final TextView bduProviderName;

  /**
   * executeBindings in the implementation reads this field and passes it to each binder in the
   * cell.
   */
  @Bindable
  protected LifecycleOwnerWrapper mLifecycleOwnerWrapper;

  @Bindable
  protected ProviderListItemViewModel mViewModel;

  /**
   * The implementation passes zero local fields, because the cell has no included layouts.
   */
  protected ViewBduProviderBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView bduProviderLogo, TextView bduProviderName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bduProviderLogo = bduProviderLogo;
    this.bduProviderName = bduProviderName;
  }

  public abstract void setLifecycleOwnerWrapper(@Nullable LifecycleOwnerWrapper lifecycleOwnerWrapper);

  @Nullable
  public LifecycleOwnerWrapper getLifecycleOwnerWrapper() {
    return mLifecycleOwnerWrapper;
  }

  /**
   * Abstract so the implementation can mark its dirty bit and request a rebind.
   */
  public abstract void setViewModel(@Nullable ProviderListItemViewModel viewModel);

  @Nullable
  public ProviderListItemViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * root receives the cell only when attachToRoot is true; otherwise it only supplies layout
   * parameters.
   */
  @NonNull
  public static ViewBduProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewBduProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ViewBduProviderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_bdu_provider, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static ViewBduProviderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewBduProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ViewBduProviderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_bdu_provider, null, false, component);
  }

  /**
   * Binds an existing view that was inflated from this layout.
   */
  public static ViewBduProviderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewBduProviderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewBduProviderBinding)bind(component, view, R.layout.view_bdu_provider);
  }
}
