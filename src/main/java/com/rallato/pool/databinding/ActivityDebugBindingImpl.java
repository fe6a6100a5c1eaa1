/*
 * Concrete binding for activity_debug. It maps the inflated tree into ten slots, connects the
 * included app bar binding, and applies DebugViewModel's label, button and picker view models to
 * the views through binder helpers. Pending work is kept in mDirtyFlags: 0x1 marks an app bar
 * change, 0x2 a replaced view model, and 0x4 a full invalidation. setViewModel, invalidateAll and
 * onChangeAppBar set bits under the object lock and request a rebind. executeBindings copies and
 * clears the bits, applies only the blocks they select, and then runs appBar's pending bindings.
 */
package com.rallato.pool.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rallato.pool.R;

public class ActivityDebugBindingImpl extends ActivityDebugBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Ten slots: 0–8 for views of this layout and 9 for the included app bar; setIncludes(0, ...)
    // places that include inside slot 0.
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    sIncludes.setIncludes(0, 
        new String[] {"layout_app_bar"},
        new int[] {9},
        new int[] {R.layout.layout_app_bar});
    // No id lookup table is given, so every view slot is filled by mapBindings without R.id
    // entries.
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

  public ActivityDebugBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private ActivityDebugBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field, observed as id 0, which onFieldChange routes to onChangeAppBar.
    super(bindingComponent, root, 1
      , (com.rallato.pool.databinding.LayoutAppBarBinding) bindings[9]
      , (android.widget.TextView) bindings[6]
      , (android.widget.Spinner) bindings[7]
      , (android.widget.TextView) bindings[4]
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[5]
      , (android.widget.TextView) bindings[3]
      , (android.widget.Button) bindings[8]
      );
    // Makes appBar a contained binding of this one, so it can report changes here.
    setContainedBinding(this.appBar);
    // Clears the tags used while mapping; setRootTag then ties the root view to this binding.
    this.environmentLabel.setTag(null);
    this.environmentSpinner.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.pushTokenCopy.setTag(null);
    this.pushTokenLabel.setTag(null);
    this.pushTokenShare.setTag(null);
    this.pushTokenValue.setTag(null);
    this.save.setTag(null);
    setRootTag(root);
    // Called last, once every field is assigned, so the first pass can bind all views.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets only 0x4, yet executeBindings tests 0x6, so a full invalidation also rereads the view
      // model and applies the corner radius.
      mDirtyFlags = 0x4L;
    }
    appBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included binding counts as pending here too.
    if (appBar.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Any id other than BR.viewModel returns false and stores nothing, telling the caller this
      // layout has no such variable.
      if (com.rallato.pool.BR.viewModel == variableId) {
        setViewModel((com.rallato.pool.sdk.viewmodel.debug.DebugViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.rallato.pool.sdk.viewmodel.debug.DebugViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x2 reruns the view model block but not the corner radius, which needs 0x4.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(com.rallato.pool.BR.viewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so that the included binding observes with the same lifecycle owner.
    appBar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeAppBar((com.rallato.pool.databinding.LayoutAppBarBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeAppBar(com.rallato.pool.databinding.LayoutAppBarBinding AppBar, int fieldId) {
    // Only the all-properties id marks 0x1; any specific property id returns false. No block tests
    // 0x1, and executeBindingsOn(appBar) runs on every pass anyway.
    if (fieldId == com.rallato.pool.BR._all) {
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
    synchronized(this) {
      // Copying and clearing under the lock means changes made during this pass set fresh bits for
      // the next pass and are not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.rallato.pool.sdk.viewmodel.debug.DebugViewModel viewModel = mViewModel;
    com.dralanor.trikot.viewmodels.PickerViewModel<com.rallato.pool.sdk.environment.Environment> viewModelEnvironmentsPicker = null;
    com.dralanor.trikot.viewmodels.LabelViewModel viewModelBrazeTokenValue = null;
    com.dralanor.trikot.viewmodels.LabelViewModel viewModelEnvironmentsPickerLabel = null;
    com.dralanor.trikot.viewmodels.ButtonViewModel viewModelBrazeTokenShareButton = null;
    com.dralanor.trikot.viewmodels.LabelViewModel viewModelBrazeTokenSectionTitle = null;
    com.dralanor.trikot.viewmodels.ButtonViewModel viewModelSaveButton = null;
    com.dralanor.trikot.viewmodels.ButtonViewModel viewModelBrazeTokenCopyButton = null;

    if ((dirtyFlags & 0x6L) != 0) {



        // With a null view model every local stays null, and the binders below are called with
        // null.
        if (viewModel != null) {
          // read viewModel.brazeTokenShareButton
          viewModelBrazeTokenShareButton = viewModel.getBrazeTokenShareButton();
          // read viewModel.environmentsPickerLabel
          viewModelEnvironmentsPickerLabel = viewModel.getEnvironmentsPickerLabel();
          // read viewModel.environmentsPicker
          viewModelEnvironmentsPicker = viewModel.getEnvironmentsPicker();
          // read viewModel.brazeTokenValue
          viewModelBrazeTokenValue = viewModel.getBrazeTokenValue();
          // read viewModel.brazeTokenSectionTitle
          viewModelBrazeTokenSectionTitle = viewModel.getBrazeTokenSectionTitle();
          // read viewModel.saveButton
          viewModelSaveButton = viewModel.getSaveButton();
          // read viewModel.brazeTokenCopyButton
          viewModelBrazeTokenCopyButton = viewModel.getBrazeTokenCopyButton();
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {

      com.dralanor.trikot.viewmodels.LabelViewModelBinder.bind(this.environmentLabel, viewModelEnvironmentsPickerLabel);
      com.dralanor.trikot.viewmodels.PickerViewModelBinder.bind(this.environmentSpinner, viewModelEnvironmentsPicker);
      com.dralanor.trikot.viewmodels.ButtonViewModelBinder.bind(this.pushTokenCopy, viewModelBrazeTokenCopyButton);
      com.dralanor.trikot.viewmodels.LabelViewModelBinder.bind(this.pushTokenLabel, viewModelBrazeTokenSectionTitle);
      com.dralanor.trikot.viewmodels.ButtonViewModelBinder.bind(this.pushTokenShare, viewModelBrazeTokenShareButton);
      com.dralanor.trikot.viewmodels.LabelViewModelBinder.bind(this.pushTokenValue, viewModelBrazeTokenValue);
      com.dralanor.trikot.viewmodels.ButtonViewModelBinder.bind(this.save, viewModelSaveButton);
    }
    // The corner radius is the constant 5f, so it is applied only on full invalidation (0x4) and
    // not on view model changes.
    if ((dirtyFlags & 0x4L) != 0) {

      com.dralanor.coffeeshop.binding.BindingAdapterPropertyCustom.bindCornerRadiusDp(this.mboundView1, 5f);
    }
    // Runs whatever the flags are, so changes in the app bar are applied in the same pass as this
    // binding's.
    executeBindingsOn(appBar);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): appBar
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): null
    flag mapping end*/
}
