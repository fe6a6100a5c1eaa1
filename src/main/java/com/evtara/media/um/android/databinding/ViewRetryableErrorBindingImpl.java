/*
 * Connects a six-view retryable-error layout to a UmRetryableErrorViewModel and a
 * LifecycleOwnerWrapper. Each setter stores its object, sets a bit in mDirtyFlags and asks for a
 * rebind. executeBindings later takes and clears those bits under the object lock. If any bit is
 * set, it reads the title, message, retry and cancel models from the view model and passes each
 * one, with the wrapper, to LabelViewModelBinder or ButtonViewModelBinder. The barrier and space
 * views are located and untagged but never bound.
 */
package com.evtara.media.um.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtara.media.um.android.BR;
import com.evtara.media.um.viewmodel.common.UmRetryableErrorViewModel;
import com.dralanor.trikot.viewmodels.ButtonViewModel;
import com.dralanor.trikot.viewmodels.ButtonViewModelBinder;
import com.dralanor.trikot.viewmodels.LabelViewModel;
import com.dralanor.trikot.viewmodels.LabelViewModelBinder;
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper;

public class ViewRetryableErrorBindingImpl extends ViewRetryableErrorBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Bit 0x1 marks the lifecycle wrapper as changed, 0x2 the view model and 0x4 a full
     * invalidation. The field starts at -1 so every bit is set until the constructor's
     * invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ViewRetryableErrorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Six bound views, with no included layouts and no id map, so every slot of the array is
        // filled from a view's binding tag.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 6, sIncludes, sViewsWithIds));
    }
    private ViewRetryableErrorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Array slots map to fields by index: 0 is the title, 1 the message, 2 the space, 3 the
        // barrier, 4 the retry button and 5 the cancel button. The 0 passed first means no
        // observable fields are tracked, which is why onFieldChange has nothing to handle.
        super(bindingComponent, roots[0], 0
            , (androidx.constraintlayout.widget.Barrier) bindings[3]
            , (android.widget.Space) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[0]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags used for mapping now that each view sits in its field.
        this.buttonBarrier.setTag(null);
        this.buttonSpace.setTag(null);
        this.retryableErrorMessage.setTag(null);
        this.retryableErrorRetryButton.setTag(null);
        this.retryableErrorTitle.setTag(null);
        this.retyableErrorCancelButton.setTag(null);
        setRootTag(roots);
        // Marks everything dirty so the first pass binds all four views even if no variable is
        // ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough, because 0x4 alone passes the 0x7 test in
                // executeBindings.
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

    /**
     * Routes a variable by id to its typed setter and returns false for any other id so the caller
     * knows it was not taken. A value of the wrong type fails the cast with ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.lifecycleOwnerWrapper == variableId) {
            setLifecycleOwnerWrapper((LifecycleOwnerWrapper) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((UmRetryableErrorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLifecycleOwnerWrapper(@Nullable LifecycleOwnerWrapper LifecycleOwnerWrapper) {
        this.mLifecycleOwnerWrapper = LifecycleOwnerWrapper;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of the @Bindable property, then schedules executeBindings instead of
        // running it on this call.
        notifyPropertyChanged(BR.lifecycleOwnerWrapper);
        super.requestRebind();
    }
    public void setViewModel(@Nullable UmRetryableErrorViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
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
            // Snapshot and reset happen in one locked step, so a setter that runs during binding
            // sets its bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LifecycleOwnerWrapper lifecycleOwnerWrapper = mLifecycleOwnerWrapper;
        LabelViewModel viewModelTitleLabel = null;
        LabelViewModel viewModelMessageLabel = null;
        UmRetryableErrorViewModel viewModel = mViewModel;
        ButtonViewModel retryButtonViewModel = null;
        ButtonViewModel viewModelCancelButton = null;

        // Any of the three bits triggers a full rebind. For example, a lone
        // setLifecycleOwnerWrapper call leaves 0x1; 0x1 & 0x7 = 1, so all four views are bound
        // again with the current view model.
        if ((dirtyFlags & 0x7L) != 0) {
                // With no view model, the four child models stay null and the binders below
                // receive null.
                if (viewModel != null) {
                    // read viewModel.retryButton
                    retryButtonViewModel = viewModel.getRetryButton();
                    // read viewModel.cancelButton
                    viewModelCancelButton = viewModel.getCancelButton();
                    // read viewModel.titleLabel
                    viewModelTitleLabel = viewModel.getTitleLabel();
                    // read viewModel.messageLabel
                    viewModelMessageLabel = viewModel.getMessageLabel();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            LabelViewModelBinder.bind(this.retryableErrorMessage, viewModelMessageLabel, lifecycleOwnerWrapper);
            ButtonViewModelBinder.bind(this.retryableErrorRetryButton, retryButtonViewModel, lifecycleOwnerWrapper);
            LabelViewModelBinder.bind(this.retryableErrorTitle, viewModelTitleLabel, lifecycleOwnerWrapper);
            ButtonViewModelBinder.bind(this.retyableErrorCancelButton, viewModelCancelButton, lifecycleOwnerWrapper);
        }
    }
}
