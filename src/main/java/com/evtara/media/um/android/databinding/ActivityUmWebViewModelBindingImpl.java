/*
 * The setters record a lifecycle owner wrapper or a WebViewModel, set a dirty bit under the lock
 * and request a rebind. executeBindings later snapshots and clears those bits. When any bit other
 * than the toolbar's is set, the loading bar is bound to the model's loading child and the web
 * view to the model itself, both with the wrapper. The included toolbar binding is always executed
 * afterwards, and invalidateAll, hasPendingBindings and setLifecycleOwner reach into it too.
 */
package com.evtara.media.um.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtara.media.um.android.BR;
import com.evtara.media.um.android.R;
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper;

/**
 * Binds the web view layout to a WebViewModel. Dirty bits: 0x1 toolbar, 0x2 lifecycleOwnerWrapper, 0x4 viewModel, 0x8 full invalidation.
 */
public class ActivityUmWebViewModelBindingImpl extends ActivityUmWebViewModelBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Five slots: 0 root, 1 app bar (parent of the toolbar include, slot 4), 2 web view, 3 loading bar.
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
    // The app bar in slot 1 hosts the toolbar include, and mapBindings puts that binding in slot
    // 4.
    sIncludes.setIncludes(1, 
        new String[] {"view_um_toolbar"},
        new int[] {4},
        new int[] {R.layout.view_um_toolbar});
    sViewsWithIds = null;
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public ActivityUmWebViewModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ActivityUmWebViewModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field is reserved for the toolbar include, which onFieldChange reports as field 0.
    super(bindingComponent, root, 1
      , (com.google.android.material.appbar.AppBarLayout) bindings[1]
      , (android.widget.ProgressBar) bindings[3]
      , (com.evtara.media.um.android.databinding.ViewUmToolbarBinding) bindings[4]
      , (com.evtara.media.um.common.webview.CustomWebView) bindings[2]
      );
    this.appbar.setTag(null);
    this.loading.setTag(null);
    this.webview.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Makes this binding the container of the toolbar binding.
    setContainedBinding(this.toolbar);
    setRootTag(root);
    // Replaces the all-ones start value with 0x8, so the first pass still binds the web view and
    // the loading bar.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x8L;
    }
    toolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Toolbar work counts as pending because executeBindings also runs it.
    if (toolbar.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.lifecycleOwnerWrapper == variableId) {
      setLifecycleOwnerWrapper((com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper) variable);
    }
    else if (BR.viewModel == variableId) {
      setViewModel((com.evtara.media.um.common.WebViewModel) variable);
    }
    else {
      // Unknown variable ids are left unset and reported with false.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setLifecycleOwnerWrapper(@Nullable LifecycleOwnerWrapper LifecycleOwnerWrapper) {
    this.mLifecycleOwnerWrapper = LifecycleOwnerWrapper;
    // This uses the same lock as the snapshot in executeBindings, so a set made during a pass
    // survives to the next pass.
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.lifecycleOwnerWrapper);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable com.evtara.media.um.common.WebViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    toolbar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeToolbar((com.evtara.media.um.android.databinding.ViewUmToolbarBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeToolbar(com.evtara.media.um.android.databinding.ViewUmToolbarBinding Toolbar, int fieldId) {
    // Only a whole-object change of the toolbar (BR._all) marks 0x1.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear happen in one locked step; bits set afterwards wait for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper lifecycleOwnerWrapper = mLifecycleOwnerWrapper;
    com.evtara.media.um.common.WebViewModel viewModel = mViewModel;
    com.evtara.media.um.common.UmProgressViewModel viewModelLoading = null;

    // 0xe is the wrapper, the view model and full invalidation. With only 0x1 set, 0x1 & 0xe = 0,
    // so the loading bar and web view are not rebound.
    if ((dirtyFlags & 0xeL) != 0) {
      if (viewModel != null) {
        viewModelLoading = viewModel.getLoading();
      }
    }
    if ((dirtyFlags & 0xeL) != 0) {
      com.evtara.media.um.binding.LoadingBinding.bindLoadingProgressBar(this.loading, viewModelLoading, lifecycleOwnerWrapper, true);
      // Takes the whole view model rather than a child, and is still called with null when no view
      // model is set.
      com.evtara.media.um.binding.WebViewBinding.bindWebView(this.webview, viewModel, lifecycleOwnerWrapper);
    }
    // This always runs, so toolbar changes apply even when 0xe matched nothing.
    executeBindingsOn(toolbar);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): toolbar
      flag 1 (0x2L): lifecycleOwnerWrapper
      flag 2 (0x4L): viewModel
      flag 3 (0x8L): null
  flag mapping end*/
}
