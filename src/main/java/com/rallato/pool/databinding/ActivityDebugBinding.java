/*
 * Abstract binding for the activity_debug layout. It holds the layout's views, the nested binding
 * of the included app bar, and the DebugViewModel variable. The inflate overloads fill in the
 * default DataBindingUtil component and go through inflateInternal with R.layout.activity_debug.
 * The bind overloads go through ViewDataBinding.bind with the same layout id, which reaches
 * DataBinderMapperImpl, and DataBinderMapperImpl checks the root tag and constructs
 * ActivityDebugBindingImpl. That subclass fills the fields and applies the view model.
 */
package com.rallato.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rallato.pool.R;
import com.rallato.pool.sdk.viewmodel.debug.DebugViewModel;

public abstract class ActivityDebugBinding extends ViewDataBinding {
  /**
   * A nested binding for the included app bar layout rather than a View, so its own views are
   * reached through it.
   */
  @NonNull
  public final LayoutAppBarBinding appBar;

  @NonNull
  public final TextView environmentLabel;

  @NonNull
  public final Spinner environmentSpinner;

  @NonNull
  public final TextView pushTokenCopy;

  @NonNull
  public final TextView pushTokenLabel;

  @NonNull
  public final TextView pushTokenShare;

  @NonNull
  public final TextView pushTokenValue;

  @NonNull
  public final Button save;

  /**
   * Set by the subclass's setViewModel and returned unchanged by getViewModel; null until a view
   * model is set.
   */
  @Bindable
  protected DebugViewModel mViewModel;

  /**
   * _localFieldCount is the number of observed fields; ActivityDebugBindingImpl passes 1, for
   * appBar.
   */
  protected ActivityDebugBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutAppBarBinding appBar, TextView environmentLabel, Spinner environmentSpinner,
      TextView pushTokenCopy, TextView pushTokenLabel, TextView pushTokenShare,
      TextView pushTokenValue, Button save) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.environmentLabel = environmentLabel;
    this.environmentSpinner = environmentSpinner;
    this.pushTokenCopy = pushTokenCopy;
    this.pushTokenLabel = pushTokenLabel;
    this.pushTokenShare = pushTokenShare;
    this.pushTokenValue = pushTokenValue;
    this.save = save;
  }

  /**
   * Abstract so that the implementation can mark its dirty flags and schedule a rebind along with
   * storing the value.
   */
  public abstract void setViewModel(@Nullable DebugViewModel viewModel);

  @Nullable
  public DebugViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityDebugBinding>inflateInternal(inflater, R.layout.activity_debug, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned tree is attached to nothing.
    return ViewDataBinding.<ActivityDebugBinding>inflateInternal(inflater, R.layout.activity_debug, null, false, component);
  }

  @NonNull
  public static ActivityDebugBinding bind(@NonNull View view) {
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
  public static ActivityDebugBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because DataBinderMapperImpl returns ActivityDebugBindingImpl for this layout
    // id; a root whose tag is not "layout/activity_debug_0" throws there instead.
    return (ActivityDebugBinding)bind(component, view, R.layout.activity_debug);
  }
}
