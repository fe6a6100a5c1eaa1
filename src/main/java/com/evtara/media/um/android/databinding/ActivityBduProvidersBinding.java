/*
 * Gives typed access to the BDU providers screen layout. It references the app bar, the collapsing
 * toolbar, two recycler views, a header with its account text, a search field and search image, a
 * shimmer container, a retryable error view and the root coordinator layout. Only the toolbar is a
 * nested binding; every other field is a plain view. Callers create an instance with a static
 * inflate or bind factory, pass the providers view model and a lifecycle owner wrapper through the
 * abstract setters, and read them back through the getters.
 */
package com.evtara.media.um.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evtara.media.um.android.R;
import com.evtara.media.um.bdu.BduLoginProvidersViewModel;
import com.evtara.media.um.view.UmRetryableErrorView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper;

public abstract class ActivityBduProvidersBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final View bduMyAccountDivider;

  @NonNull
  public final RecyclerView bduProviders;

  @NonNull
  public final ConstraintLayout bduProvidersHeader;

  @NonNull
  public final TextView bduProvidersMyAccount;

  @NonNull
  public final EditText bduProvidersSearchFilter;

  @NonNull
  public final ImageView bduProvidersSearchImage;

  @NonNull
  public final RecyclerView bduProvidersShimmer;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final UmRetryableErrorView retryableError;

  /**
   * Holds the layout's coordinator view; it is separate from the root parameter of the inflate
   * factories, which is the optional parent group.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final ViewUmToolbarBinding toolbar;

  @Bindable
  protected BduLoginProvidersViewModel mViewModel;

  @Bindable
  protected LifecycleOwnerWrapper mLifecycleOwnerWrapper;

  /**
   * Each parameter is stored unchanged in the matching final field, so the subclass call must pass
   * the views in exactly this argument order.
   */
  protected ActivityBduProvidersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, View bduMyAccountDivider, RecyclerView bduProviders,
      ConstraintLayout bduProvidersHeader, TextView bduProvidersMyAccount,
      EditText bduProvidersSearchFilter, ImageView bduProvidersSearchImage,
      RecyclerView bduProvidersShimmer, CollapsingToolbarLayout collapsingToolbarLayout,
      UmRetryableErrorView retryableError, CoordinatorLayout root,
      ShimmerFrameLayout shimmerViewContainer, ViewUmToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.bduMyAccountDivider = bduMyAccountDivider;
    this.bduProviders = bduProviders;
    this.bduProvidersHeader = bduProvidersHeader;
    this.bduProvidersMyAccount = bduProvidersMyAccount;
    this.bduProvidersSearchFilter = bduProvidersSearchFilter;
    this.bduProvidersSearchImage = bduProvidersSearchImage;
    this.bduProvidersShimmer = bduProvidersShimmer;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.retryableError = retryableError;
    this.root = root;
    this.shimmerViewContainer = shimmerViewContainer;
    this.toolbar = toolbar;
  }

  /**
   * Abstract: the implementing subclass decides how storing the view model triggers rebinding.
   */
  public abstract void setViewModel(@Nullable BduLoginProvidersViewModel viewModel);

  @Nullable
  public BduLoginProvidersViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setLifecycleOwnerWrapper(@Nullable LifecycleOwnerWrapper lifecycleOwnerWrapper);

  @Nullable
  public LifecycleOwnerWrapper getLifecycleOwnerWrapper() {
    // Null until setLifecycleOwnerWrapper has been called.
    return mLifecycleOwnerWrapper;
  }

  @NonNull
  public static ActivityBduProvidersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the parent and attach flag go straight through.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBduProvidersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the providers layout into the given parent, attaching it only when attachToRoot is
    // true.
    return ViewDataBinding.<ActivityBduProvidersBinding>inflateInternal(inflater, R.layout.activity_bdu_providers, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBduProvidersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBduProvidersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, this call does not attach the returned views anywhere.
    return ViewDataBinding.<ActivityBduProvidersBinding>inflateInternal(inflater, R.layout.activity_bdu_providers, null, false, component);
  }

  public static ActivityBduProvidersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBduProvidersBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view tree already inflated from the providers layout, casting the looked-up
    // binding to this type.
    return (ActivityBduProvidersBinding)bind(component, view, R.layout.activity_bdu_providers);
  }
}
