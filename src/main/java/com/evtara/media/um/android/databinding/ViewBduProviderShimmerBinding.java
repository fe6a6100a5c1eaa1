/*
 * This is the typed handle for the placeholder cell layout, holding two bindable variables: a
 * lifecycle owner wrapper and a plain ListItemViewModel, so any implementing item type can be set.
 * Both setters are abstract. The static inflate and bind overloads cast whatever ViewDataBinding
 * returns for R.layout.view_bdu_provider_shimmer. When no component is given, they fall back to
 * DataBindingUtil's default component.
 */
package com.evtara.media.um.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper;
import com.dralanor.trikot.viewmodels.ListItemViewModel;
import com.evtara.media.um.android.R;

/**
 * Base binding for view_bdu_provider_shimmer, a blank placeholder cell; it exposes no views.
 */
public abstract class ViewBduProviderShimmerBinding extends ViewDataBinding {
  @Bindable
  protected LifecycleOwnerWrapper mLifecycleOwnerWrapper;

  /**
   * Typed as the base list item interface rather than as a provider item.
   */
  @Bindable
  protected ListItemViewModel mViewModel;

  /**
   * Takes no view references, only the root and the local field count.
   */
  protected ViewBduProviderShimmerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Left to the implementation, like setViewModel below.
   */
  public abstract void setLifecycleOwnerWrapper(@Nullable LifecycleOwnerWrapper lifecycleOwnerWrapper);

  @Nullable
  public LifecycleOwnerWrapper getLifecycleOwnerWrapper() {
    return mLifecycleOwnerWrapper;
  }

  public abstract void setViewModel(@Nullable ListItemViewModel viewModel);

  @Nullable
  public ListItemViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * root receives the cell only when attachToRoot is true; otherwise it only supplies layout
   * parameters.
   */
  @NonNull
  public static ViewBduProviderShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewBduProviderShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ViewBduProviderShimmerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_bdu_provider_shimmer, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching; the caller adds the view itself.
   */
  @NonNull
  public static ViewBduProviderShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewBduProviderShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ViewBduProviderShimmerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_bdu_provider_shimmer, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout, using the default component.
   */
  public static ViewBduProviderShimmerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewBduProviderShimmerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewBduProviderShimmerBinding)bind(component, view, R.layout.view_bdu_provider_shimmer);
  }
}
