/*
 * Declares the typed holder for the view_um_loading_button layout: a progress bar, a text view and
 * two @Bindable variables, the view model and the lifecycle owner wrapper. Subclasses supply the
 * setters, which decide how changes reach the views. The static inflate and bind overloads create
 * or attach the binding. The shorter forms pass DataBindingUtil's default component on to the
 * deprecated forms that take one explicitly.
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
import com.evtara.media.um.viewmodel.common.UmLoadingButtonViewModel;
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper;

public abstract class ViewUmLoadingButtonBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.TextView text;
    /**
     * Protected so the subclass can read it while binding; getLifecycleOwnerWrapper returns
     * whatever was last stored.
     */
    @Bindable
    protected LifecycleOwnerWrapper mLifecycleOwnerWrapper;
    @Bindable
    protected UmLoadingButtonViewModel mViewModel;

    /**
     * The views arrive already located by the subclass; _localFieldCount is the number of
     * observable fields the base class tracks for this binding.
     */
    protected ViewUmLoadingButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ProgressBar progressBar
        , android.widget.TextView text
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.text = text;
    }
    public abstract void setLifecycleOwnerWrapper(@Nullable LifecycleOwnerWrapper lifecycleOwnerWrapper);

    @Nullable
    public LifecycleOwnerWrapper getLifecycleOwnerWrapper() {
        return mLifecycleOwnerWrapper;
    }

    public abstract void setViewModel(@Nullable UmLoadingButtonViewModel viewModel);

    @Nullable
    public UmLoadingButtonViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ViewUmLoadingButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ViewUmLoadingButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates the layout with root as parent; when attachToRoot is false, root only supplies
        // layout parameters and the view is not added to it.
        return (ViewUmLoadingButtonBinding)inflateInternal(inflater, R.layout.view_um_loading_button, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewUmLoadingButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ViewUmLoadingButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so the returned root view is attached nowhere and has no layout
        // parameters from a container.
        return (ViewUmLoadingButtonBinding)inflateInternal(inflater, R.layout.view_um_loading_button, null, false, bindingComponent);
    }
    @NonNull
    public static ViewUmLoadingButtonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ViewUmLoadingButtonBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps a view already inflated from this layout instead of inflating a new one.
        return (ViewUmLoadingButtonBinding)bind(bindingComponent, view, R.layout.view_um_loading_button);
    }
}
