/*
 * This is the typed handle for the web view activity layout. It holds four view references fixed
 * at construction and two bindable variables, a lifecycle owner wrapper and a WebViewModel. Their
 * setters are left to the generated implementation. Each static inflate or bind overload ends in
 * ViewDataBinding with R.layout.activity_um_web_view_model and casts the result. The overloads
 * without a component use DataBindingUtil's default component.
 */
package com.evtara.media.um.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper;
import com.evtara.media.um.android.R;
import com.evtara.media.um.common.WebViewModel;
import com.evtara.media.um.common.webview.CustomWebView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Base binding for activity_um_web_view_model: the app bar with the included toolbar, a full-screen web view and its loading bar.
 */
public abstract class ActivityUmWebViewModelBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ViewUmToolbarBinding toolbar;

  @NonNull
  public final CustomWebView webview;

  /**
   * executeBindings in the implementation reads this field, and it is assigned only through the
   * abstract setter, which marks the dirty bit.
   */
  @Bindable
  protected LifecycleOwnerWrapper mLifecycleOwnerWrapper;

  @Bindable
  protected WebViewModel mViewModel;

  /**
   * The implementation passes the views it mapped by slot and one local field for the toolbar
   * include.
   */
  protected ActivityUmWebViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appbar, ProgressBar loading, ViewUmToolbarBinding toolbar, CustomWebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.loading = loading;
    this.toolbar = toolbar;
    this.webview = webview;
  }

  /**
   * Left abstract so the implementation can set its dirty bit and request a rebind with each
   * assignment.
   */
  public abstract void setLifecycleOwnerWrapper(@Nullable LifecycleOwnerWrapper lifecycleOwnerWrapper);

  @Nullable
  public LifecycleOwnerWrapper getLifecycleOwnerWrapper() {
    return mLifecycleOwnerWrapper;
  }

  public abstract void setViewModel(@Nullable WebViewModel viewModel);

  @Nullable
  public WebViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * root receives the inflated view only when attachToRoot is true; otherwise it only supplies
   * layout parameters.
   */
  @NonNull
  public static ActivityUmWebViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUmWebViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityUmWebViewModelBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_um_web_view_model, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach, so the caller adds the root view itself.
   */
  @NonNull
  public static ActivityUmWebViewModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUmWebViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityUmWebViewModelBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_um_web_view_model, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout, using the default component.
   */
  public static ActivityUmWebViewModelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUmWebViewModelBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityUmWebViewModelBinding)bind(component, view, R.layout.activity_um_web_view_model);
  }
}
