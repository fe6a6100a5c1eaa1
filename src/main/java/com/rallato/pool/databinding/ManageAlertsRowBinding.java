package com.rallato.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper;
import com.rallato.pool.R;
import com.rallato.pool.sdk.viewmodel.alerts.item.ManageAlertListItem;

/**
 * One alert row: its title, description and yes/no button, bound to a ManageAlertListItem.
 */
public abstract class ManageAlertsRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView alertDescription;

  @NonNull
  public final TextView alertTitle;

  @NonNull
  public final Button alertToggle;

  @Bindable
  protected LifecycleOwnerWrapper mLifecycleOwnerWrapper;

  @Bindable
  protected ManageAlertListItem mViewModel;

  protected ManageAlertsRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView alertDescription,
      TextView alertTitle,
      Button alertToggle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertDescription = alertDescription;
    this.alertTitle = alertTitle;
    this.alertToggle = alertToggle;
  }

  public abstract void setLifecycleOwnerWrapper(@Nullable LifecycleOwnerWrapper lifecycleOwnerWrapper);

  @Nullable
  public LifecycleOwnerWrapper getLifecycleOwnerWrapper() {
    return mLifecycleOwnerWrapper;
  }

  public abstract void setViewModel(@Nullable ManageAlertListItem viewModel);

  @Nullable
  public ManageAlertListItem getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ManageAlertsRowBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ManageAlertsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ManageAlertsRowBinding>inflateInternal(inflater, R.layout.manage_alerts_row, root, attachToRoot, component);
  }

  @NonNull
  public static ManageAlertsRowBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ManageAlertsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ManageAlertsRowBinding>inflateInternal(inflater, R.layout.manage_alerts_row, null, false, component);
  }

  @NonNull
  public static ManageAlertsRowBinding bind(@NonNull View view) {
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
  public static ManageAlertsRowBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws IllegalArgumentException when the view's tag is not "layout/manage_alerts_row_0".
    return (ManageAlertsRowBinding)bind(component, view, R.layout.manage_alerts_row);
  }
}
