/*
 * Declares the typed binding for the secretlist layout: three public view references plus static
 * factories that either inflate that layout or attach to a view already inflated from it. Each
 * shorter overload fills in the default component from DataBindingUtil and forwards to a
 * deprecated overload that takes the component explicitly, which then calls ViewDataBinding with
 * R.layout.secretlist.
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
import com.eldarel.ui.tabletsectionbar.TabletSectionBar;
import com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton;

public abstract class SecretlistBinding extends ViewDataBinding {
    @NonNull
    public final AppTableView appTableViewSecretList;
    @NonNull
    public final TabletSectionBarImageButton searchSecretList;
    @NonNull
    public final TabletSectionBar tabletSectionBarSecretList;

    /**
     * Subclasses pass the mapped views in this order: table view, search button, section bar;
     * _localFieldCount is the number of observed fields, 0 in the subclass shown.
     */
    protected SecretlistBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppTableView appTableViewSecretList, TabletSectionBarImageButton searchSecretList,
        TabletSectionBar tabletSectionBarSecretList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appTableViewSecretList = appTableViewSecretList;
        this.searchSecretList = searchSecretList;
        this.tabletSectionBarSecretList = tabletSectionBarSecretList;
    }

    @NonNull
    public static SecretlistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated

    @NonNull
    public static SecretlistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // With attachToRoot false the inflated root is not added to root, which then only supplies
        // layout parameters.
        return ViewDataBinding.<SecretlistBinding>inflateInternal(inflater, R.layout.secretlist, root, attachToRoot, component);
    }

    @NonNull
    public static SecretlistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated

    @NonNull
    public static SecretlistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent is given here, so the root view gets no layout parameters from a container
        // until it is added to one.
        return ViewDataBinding.<SecretlistBinding>inflateInternal(inflater, R.layout.secretlist, null, false, component);
    }


    public static SecretlistBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SecretlistBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a secretlist layout; the result is cast to this type.
        return (SecretlistBinding)bind(component, view, R.layout.secretlist);
    }
}
