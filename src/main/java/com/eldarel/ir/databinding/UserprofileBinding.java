/*
 * Base type for the user profile layout binding, exposing its single table view plus static
 * factories. The inflate overloads fill in defaults (the default component, and for the shortest
 * form no parent and no attach) and end in inflateInternal with R.layout.userprofile. bind wraps a
 * view that already exists. A concrete subclass supplies the mapped table and applies its
 * settings.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.apptableview.AppTableView;

public abstract class UserprofileBinding extends ViewDataBinding {
    @NonNull
    public final AppTableView tableView;

    /**
     * _localFieldCount is the number of observables the subclass watches; UserprofileBindingImpl
     * passes 0.
     */
    protected UserprofileBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppTableView tableView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tableView = tableView;
    }

    @NonNull
    public static UserprofileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static UserprofileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<UserprofileBinding>inflateInternal(inflater, R.layout.userprofile, root, attachToRoot, component);
    }

    @NonNull
    public static UserprofileBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach, so LayoutInflater cannot apply parent layout params to
        // the root; the caller adds the view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static UserprofileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<UserprofileBinding>inflateInternal(inflater, R.layout.userprofile, null, false, component);
    }

    public static UserprofileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static UserprofileBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view was inflated from the userprofile layout.
        return (UserprofileBinding)bind(component, view, R.layout.userprofile);
    }
}
