/*
 * Binds the reset-password layout to its view model. The constructor gathers the views into a
 * 12-slot array, passes the exposed ones to the parent, keeps the root and the inner email text
 * field privately, and marks everything for a first bind. Setting either variable sets a dirty bit
 * and requests a rebind. executeBindings snapshots and clears the bits under the lock, pulls the
 * labels, buttons and email input from the view model, and binds each to its view. The toolbar
 * binding is local field 0 and receives this binding's invalidation, lifecycle owner and binding
 * pass.
 */
package com.evtara.media.um.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtara.media.um.android.BR;
import com.evtara.media.um.android.R;

public class ActivityDtcResetPasswordBindingImpl extends ActivityDtcResetPasswordBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 8 holds the toolbar binding included inside the view at slot 1, the app bar.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(1, 
            new String[] {"view_um_toolbar"},
            new int[] {8},
            new int[] {R.layout.view_um_toolbar});
        // Views named by id only, placed in slots 9 to 11 so the parent can expose them as fields.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dtc_reset_password_email, 9);
        sViewsWithIds.put(R.id.button_space, 10);
        sViewsWithIds.put(R.id.button_barrier, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The text field inside the email input layout. The email binder targets this view, not the
     * layout in slot 9.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView3;

    public ActivityDtcResetPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array mapBindings builds from root has 12 entries, and each index in the casts below
        // refers to one of its slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityDtcResetPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed: the toolbar binding.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.constraintlayout.widget.Barrier) bindings[11]
            , (android.widget.Space) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (com.evtara.media.um.view.UmLoadingButton) bindings[6]
            , (com.evtara.media.um.view.UmLoadingButton) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.evtara.media.um.android.databinding.ViewUmToolbarBinding) bindings[8]
            );
        this.appbar.setTag(null);
        this.dtcResetPasswordMessage.setTag(null);
        this.dtcResetPasswordPrimaryButton.setTag(null);
        this.dtcResetPasswordSecondaryButton.setTag(null);
        this.dtcResetPasswordTitle.setTag(null);
        this.errorLabel.setTag(null);
        // The root and the email field have no public field in the parent, so they are kept here;
        // their tags are cleared like the others.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (com.google.android.material.textfield.TextInputEditText) bindings[3];
        this.mboundView3.setTag(null);
        // Makes toolbar changes reach onFieldChange as local field 0.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // Leaves only bit 3 set, which passes the 0xe mask, so the first executeBindings binds all
        // six views even with no view model yet.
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
        // True while this binding or the toolbar still has changes to apply.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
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
            setViewModel((com.evtara.media.um.dtc.reset.UmDTCResetPasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLifecycleOwnerWrapper(@Nullable com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper LifecycleOwnerWrapper) {
        this.mLifecycleOwnerWrapper = LifecycleOwnerWrapper;
        synchronized(this) {
            // Bit 1 is inside the 0xe mask, because every binder below also takes the wrapper.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.lifecycleOwnerWrapper);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.evtara.media.um.dtc.reset.UmDTCResetPasswordViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Example: after setViewModel alone, dirtyFlags is 0x4 and 0x4 & 0xe is nonzero, so
            // every label, both buttons and the email input are bound again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the included toolbar on the same lifecycle owner.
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
        // For BR._all this sets bit 0 and returns true so the parent requests a rebind; other
        // field ids are not tracked.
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
        // Taking and zeroing the flags together keeps changes that arrive during binding for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper lifecycleOwnerWrapper = mLifecycleOwnerWrapper;
        com.evtara.media.um.dtc.reset.UmDTCResetPasswordViewModel viewModel = mViewModel;
        com.evtara.media.um.viewmodel.common.UmLoadingButtonViewModel viewModelPrimaryButton = null;
        com.dralanor.trikot.viewmodels.LabelViewModel viewModelTitleLabel = null;
        com.dralanor.trikot.viewmodels.LabelViewModel viewModelErrorLabel = null;
        com.dralanor.trikot.viewmodels.InputTextViewModel viewModelEmailAddressInput = null;
        com.dralanor.trikot.viewmodels.LabelViewModel viewModelMessageLabel = null;
        com.evtara.media.um.viewmodel.common.UmLoadingButtonViewModel viewModelSecondaryButton = null;

        // Bit 0 alone gives 0x1 & 0xe = 0, so both blocks are skipped and a toolbar change only
        // reaches executeBindingsOn below.
        if ((dirtyFlags & 0xeL) != 0) {



                // A null view model leaves all six values null, and the binders below receive
                // those nulls.
                if (viewModel != null) {
                    // read viewModel.primaryButton
                    viewModelPrimaryButton = viewModel.getPrimaryButton();
                    // read viewModel.titleLabel
                    viewModelTitleLabel = viewModel.getTitleLabel();
                    // read viewModel.errorLabel
                    viewModelErrorLabel = viewModel.getErrorLabel();
                    // read viewModel.emailAddressInput
                    viewModelEmailAddressInput = viewModel.getEmailAddressInput();
                    // read viewModel.messageLabel
                    viewModelMessageLabel = viewModel.getMessageLabel();
                    // read viewModel.secondaryButton
                    viewModelSecondaryButton = viewModel.getSecondaryButton();
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            com.dralanor.trikot.viewmodels.LabelViewModelBinder.bind(this.dtcResetPasswordMessage, viewModelMessageLabel, lifecycleOwnerWrapper);
            // Both buttons go through the same loading-button text binder, each with its own view
            // model.
            com.evtara.media.um.binding.LoadingButtonBinding.bindLoadingButtonText(this.dtcResetPasswordPrimaryButton, viewModelPrimaryButton, lifecycleOwnerWrapper);
            com.evtara.media.um.binding.LoadingButtonBinding.bindLoadingButtonText(this.dtcResetPasswordSecondaryButton, viewModelSecondaryButton, lifecycleOwnerWrapper);
            com.dralanor.trikot.viewmodels.LabelViewModelBinder.bind(this.dtcResetPasswordTitle, viewModelTitleLabel, lifecycleOwnerWrapper);
            com.dralanor.trikot.viewmodels.LabelViewModelBinder.bind(this.errorLabel, viewModelErrorLabel, lifecycleOwnerWrapper);
            // The email view model binds to the inner text field from slot 3.
            com.dralanor.trikot.viewmodels.InputTextViewModelBinder.bind(this.mboundView3, viewModelEmailAddressInput, lifecycleOwnerWrapper);
        }
        // Runs on every pass, whatever the mask, so the toolbar applies its own pending changes.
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
