/*
 * Declares the typed holder for the view_um_toolbar layout, which exposes the toolbar, a frame
 * layout for content and a logo image. It declares no bindable variables, so it offers only the
 * view fields and the inflate and bind overloads. The shorter overloads supply DataBindingUtil's
 * default component to the deprecated ones.
 */
package com.evtara.media.um.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.evtara.media.um.android.R;

public abstract class ViewUmToolbarBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.FrameLayout toolbarContent;
    @NonNull
    public final android.widget.ImageView toolbarLogo;

    /**
     * Only stores the views the subclass located; there are no variables to hold.
     */
    protected ViewUmToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.FrameLayout toolbarContent
        , android.widget.ImageView toolbarLogo
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.toolbarContent = toolbarContent;
        this.toolbarLogo = toolbarLogo;
    }
    @NonNull
    public static ViewUmToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ViewUmToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is false, root only lends layout parameters and the toolbar is not
        // added to it.
        return (ViewUmToolbarBinding)inflateInternal(inflater, R.layout.view_um_toolbar, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewUmToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ViewUmToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so the returned toolbar is detached and has no container layout
        // parameters.
        return (ViewUmToolbarBinding)inflateInternal(inflater, R.layout.view_um_toolbar, null, false, bindingComponent);
    }
    @NonNull
    public static ViewUmToolbarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ViewUmToolbarBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps a view already inflated from this layout.
        return (ViewUmToolbarBinding)bind(bindingComponent, view, R.layout.view_um_toolbar);
    }
}
