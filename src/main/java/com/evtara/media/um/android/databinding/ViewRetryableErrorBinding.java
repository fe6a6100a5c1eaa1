/*
 * Holds the views of the retryable error layout and two bindable variables, a lifecycle wrapper
 * and an UmRetryableErrorViewModel, with static inflate and bind entry points for
 * R.layout.view_retryable_error. A subclass passes the six views to the constructor and implements
 * the two setters. The getters return the protected fields those setters write. Every entry point
 * ends in a ViewDataBinding call with this layout id, with or without an explicit component.
 */
package com.evtara.media.um.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper;
import com.evtara.media.um.android.R;
import com.evtara.media.um.viewmodel.common.UmRetryableErrorViewModel;

/**
 * Base binding for view_retryable_error, a merge layout: title, message, a spacer and barrier, and the retry and cancel texts.
 */
public abstract class ViewRetryableErrorBinding extends ViewDataBinding {
  /**
   * Exposed like the content views, even though neither a Barrier nor a Space draws anything of
   * its own.
   */
  @NonNull
  public final Barrier buttonBarrier;

  @NonNull
  public final Space buttonSpace;

  @NonNull
  public final TextView retryableErrorMessage;

  @NonNull
  public final TextView retryableErrorRetryButton;

  @NonNull
  public final TextView retryableErrorTitle;

  @NonNull
  public final TextView retyableErrorCancelButton;

  /**
   * Protected so a subclass setter can store it; the getter reads it directly, so it reflects the
   * last set value before any rebind runs.
   */
  @Bindable
  protected LifecycleOwnerWrapper mLifecycleOwnerWrapper;

  /**
   * May be null, since the setter accepts null.
   */
  @Bindable
  protected UmRetryableErrorViewModel mViewModel;

  protected ViewRetryableErrorBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier buttonBarrier, Space buttonSpace, TextView retryableErrorMessage, TextView retryableErrorRetryButton, TextView retryableErrorTitle, TextView retyableErrorCancelButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonBarrier = buttonBarrier;
    this.buttonSpace = buttonSpace;
    this.retryableErrorMessage = retryableErrorMessage;
    this.retryableErrorRetryButton = retryableErrorRetryButton;
    this.retryableErrorTitle = retryableErrorTitle;
    this.retyableErrorCancelButton = retyableErrorCancelButton;
  }

  public abstract void setLifecycleOwnerWrapper(@Nullable LifecycleOwnerWrapper lifecycleOwnerWrapper);

  @Nullable
  public LifecycleOwnerWrapper getLifecycleOwnerWrapper() {
    return mLifecycleOwnerWrapper;
  }

  public abstract void setViewModel(@Nullable UmRetryableErrorViewModel viewModel);

  @Nullable
  public UmRetryableErrorViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ViewRetryableErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewRetryableErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root; with false, root only lends layout
    // parameters.
    return (ViewRetryableErrorBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_retryable_error, root, attachToRoot, component);
  }

  @NonNull
  public static ViewRetryableErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewRetryableErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach the result anywhere.
    return (ViewRetryableErrorBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_retryable_error, null, false, component);
  }

  public static ViewRetryableErrorBinding bind(@NonNull View view) {
    // Passes the default component on to the two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewRetryableErrorBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the result is cast to this type, so the view must come from
    // this layout.
    return (ViewRetryableErrorBinding)bind(component, view, R.layout.view_retryable_error);
  }
}
