package com.rallato.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rallato.pool.R;
import com.rallato.pool.ui.view.MessageView;

/**
 * Exposes the list and message views of general_recycler_view. It declares no binding variables.
 */
public abstract class GeneralRecyclerViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final MessageView messageView;

  protected GeneralRecyclerViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView listView, MessageView messageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
    this.messageView = messageView;
  }

  @NonNull
  public static GeneralRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component. Pass a parent with attachToRoot false to get its
    // layout params without attaching.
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
  public static GeneralRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GeneralRecyclerViewBinding>inflateInternal(inflater, R.layout.general_recycler_view, root, attachToRoot, component);
  }

  @NonNull
  public static GeneralRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static GeneralRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the returned root is detached and has no parent layout params.
    return ViewDataBinding.<GeneralRecyclerViewBinding>inflateInternal(inflater, R.layout.general_recycler_view, null, false, component);
  }

  @NonNull
  public static GeneralRecyclerViewBinding bind(@NonNull View view) {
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
  public static GeneralRecyclerViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws IllegalArgumentException when the view's tag is not "layout/general_recycler_view_0".
    return (GeneralRecyclerViewBinding)bind(component, view, R.layout.general_recycler_view);
  }
}
