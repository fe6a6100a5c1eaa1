/*
 * Declares the typed holder for the view_um_multi_label_button layout: an arrow image, two text
 * labels, and @Bindable fields for a UmMultiLabelButtonViewModel and a LifecycleOwnerWrapper.
 * Subclasses implement the two setters, so dirty tracking and rebinding happen there. The inflate
 * and bind overloads either build the binding from the layout or attach it to an existing view.
 * The forms without a component fill in DataBindingUtil's default component.
 */
package com.evtara.media.um.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.evtara.media.um.android.R;
import com.evtara.media.um.viewmodel.component.UmMultiLabelButtonViewModel;
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper;

public abstract class ViewUmMultiLabelButtonBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView arrow;
    @NonNull
    public final android.widget.TextView firstLabel;
    @NonNull
    public final android.widget.TextView secondLabel;
    /**
     * Read back by getViewModel; writes go through the subclass setter so the change is recorded
     * for the next pass.
     */
    @Bindable
    protected UmMultiLabelButtonViewModel mViewModel;
    @Bindable
    protected LifecycleOwnerWrapper mLifecycleOwnerWrapper;

    /**
     * The subclass passes the views already cast to their types; they are kept public and final so
     * callers can reach them directly without lookups.
     */
    protected ViewUmMultiLabelButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView arrow
        , android.widget.TextView firstLabel
        , android.widget.TextView secondLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrow = arrow;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }
    public abstract void setViewModel(@Nullable UmMultiLabelButtonViewModel viewModel);

    @Nullable
    public UmMultiLabelButtonViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setLifecycleOwnerWrapper(@Nullable LifecycleOwnerWrapper lifecycleOwnerWrapper);

    @Nullable
    public LifecycleOwnerWrapper getLifecycleOwnerWrapper() {
        return mLifecycleOwnerWrapper;
    }

    @NonNull
    public static ViewUmMultiLabelButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the deprecated overload with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ViewUmMultiLabelButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is false, root only lends layout parameters and the inflated view
        // stays detached.
        return (ViewUmMultiLabelButtonBinding)inflateInternal(inflater, R.layout.view_um_multi_label_button, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewUmMultiLabelButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ViewUmMultiLabelButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so the root view gets no container layout parameters.
        return (ViewUmMultiLabelButtonBinding)inflateInternal(inflater, R.layout.view_um_multi_label_button, null, false, bindingComponent);
    }
    @NonNull
    public static ViewUmMultiLabelButtonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ViewUmMultiLabelButtonBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds to a view already inflated from this layout instead of creating a new one.
        return (ViewUmMultiLabelButtonBinding)bind(bindingComponent, view, R.layout.view_um_multi_label_button);
    }
}
