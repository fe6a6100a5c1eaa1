package com.rallato.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper;
import com.rallato.pool.R;
import com.rallato.pool.sdk.viewmodel.common.item.header.HeaderListItem;

/**
 * A list header row: one label bound to a HeaderListItem.
 */
public abstract class RowHeaderViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView headerLabel;

  @Bindable
  protected LifecycleOwnerWrapper mLifecycleOwnerWrapper;

  @Bindable
  protected HeaderListItem mViewModel;

  protected RowHeaderViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView headerLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLabel = headerLabel;
  }

  public abstract void setLifecycleOwnerWrapper(@Nullable LifecycleOwnerWrapper lifecycleOwnerWrapper);

  @Nullable
  public LifecycleOwnerWrapper getLifecycleOwnerWrapper() {
    return mLifecycleOwnerWrapper;
  }

  public abstract void setViewModel(@Nullable HeaderListItem viewModel);

  @Nullable
  public HeaderListItem getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RowHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @deprecated use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  @NonNull
  public static RowHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowHeaderViewBinding>inflateInternal(inflater, R.layout.row_header_view, root, attachToRoot, component);
  }

  @NonNull
  public static RowHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @deprecated use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  @NonNull
  public static RowHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowHeaderViewBinding>inflateInternal(inflater, R.layout.row_header_view, null, false, component);
  }

  @NonNull
  public static RowHeaderViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @deprecated use {@link #bind(View view)}
   */
  @Deprecated
  @NonNull
  public static RowHeaderViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws IllegalArgumentException when the view's tag is not "layout/row_header_view_0".
    return (RowHeaderViewBinding)bind(component, view, R.layout.row_header_view);
  }
}
