/*
 * Binds one alert row to a ManageAlertListItem under a lifecycle owner wrapper. Each setter stores
 * its value, raises its dirty bit, notifies observers of that property and requests a rebind.
 * executeBindings then takes and clears the flags under the lock, reads title, description and
 * toggle from the item, and hands them with the wrapper to the label binder and the yes/no button
 * binding. onFieldChange returns false, so changes inside the item do not trigger a pass; only
 * setter calls do.
 */
package com.rallato.pool.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds a ManageAlertListItem: its title and description labels, and its toggle onto the yes/no
 * button. Bits: 0x1 is the wrapper, 0x2 the view model, 0x4 means rebind everything.
 */
public class ManageAlertsRowBindingImpl extends ManageAlertsRowBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Every bound view is found through its binding_N tag.
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ManageAlertsRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the LinearLayout root at 0 and three views found by tag at 1 to 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ManageAlertsRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's order (description, title, toggle), which is slots
    // 2, 1 and 3.
    super(bindingComponent, root, 0
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[1]
      , (android.widget.Button) bindings[3]
      );
    // Tags are cleared once mapping has found their views.
    this.alertDescription.setTag(null);
    this.alertTitle.setTag(null);
    this.alertToggle.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 alone still passes the 0x7 test in executeBindings, so the first pass binds every
      // view.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // True only for the two known variable ids; any other id sets nothing and reports false. A
    // value of the wrong type fails at its cast with ClassCastException.
    boolean variableSet = true;
      if (com.rallato.pool.BR.lifecycleOwnerWrapper == variableId) {
        setLifecycleOwnerWrapper((com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper) variable);
      }
      else if (com.rallato.pool.BR.viewModel == variableId) {
        setViewModel((com.rallato.pool.sdk.viewmodel.alerts.item.ManageAlertListItem) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setLifecycleOwnerWrapper(@Nullable com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper LifecycleOwnerWrapper) {
    this.mLifecycleOwnerWrapper = LifecycleOwnerWrapper;
    synchronized(this) {
      // OR keeps a bit another setter raised, so both bits survive until the next pass.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(com.rallato.pool.BR.lifecycleOwnerWrapper);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable com.rallato.pool.sdk.viewmodel.alerts.item.ManageAlertListItem ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(com.rallato.pool.BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and zeroing under the lock means a setter that runs during this pass raises a
      // fresh bit that the next pass picks up, instead of that bit being wiped here.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper lifecycleOwnerWrapper = mLifecycleOwnerWrapper;
    com.rallato.pool.sdk.viewmodel.alerts.item.ManageAlertListItem viewModel = mViewModel;
    com.dralanor.trikot.viewmodels.LabelViewModel viewModelTitle = null;
    com.dralanor.trikot.viewmodels.LabelViewModel viewModelDescription = null;
    com.dralanor.trikot.viewmodels.ToggleSwitchViewModel viewModelToggle = null;

    // Example: once a pass has run, a call to setViewModel alone leaves the flags at 0x2. This
    // pass reads the item and binds both labels, but the button waits until
    // setLifecycleOwnerWrapper raises 0x1 and a later pass has both values.
    if ((dirtyFlags & 0x7L) != 0) {

        // With a null item the three locals stay null, and the labels are bound with null models.
        if (viewModel != null) {
          // read viewModel.title
          viewModelTitle = viewModel.getTitle();
          // read viewModel.description
          viewModelDescription = viewModel.getDescription();
          // read viewModel.toggle
          viewModelToggle = viewModel.getToggle();
        }
    }
    // Any bit rebinds every view, the wrapper alone included.
    if ((dirtyFlags & 0x7L) != 0) {

      com.dralanor.trikot.viewmodels.LabelViewModelBinder.bind(this.alertDescription, viewModelDescription, lifecycleOwnerWrapper);
      com.dralanor.trikot.viewmodels.LabelViewModelBinder.bind(this.alertTitle, viewModelTitle, lifecycleOwnerWrapper);
      // The yes/no adapter takes both values non-null: it is applied once the row has them.
      if (viewModelToggle != null && lifecycleOwnerWrapper != null) {
        com.rallato.pool.ui.binding.YesNoButtonBinding.bindYesNoButton(this.alertToggle, viewModelToggle, lifecycleOwnerWrapper);
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): lifecycleOwnerWrapper
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): null
    flag mapping end*/
}
