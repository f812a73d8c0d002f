/*
 * Declares the typed binding for the special_shift_layout layout, exposing its single AppTableView
 * as tableView. The static inflate overloads build a new view tree from
 * R.layout.special_shift_layout, and the bind overloads attach to one built earlier. Each overload
 * without a component argument supplies DataBindingUtil's default component and defers to its
 * deprecated counterpart.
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

public abstract class SpecialShiftLayoutBinding extends ViewDataBinding {
    @NonNull
    public final AppTableView tableView;

    /**
     * The subclass passes 0 observed fields and the table view it mapped at index 1.
     */
    protected SpecialShiftLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppTableView tableView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tableView = tableView;
    }

    @NonNull
    public static SpecialShiftLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated

    @NonNull
    public static SpecialShiftLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // When attachToRoot is true the inflated tree is added to root as part of inflation.
        return ViewDataBinding.<SpecialShiftLayoutBinding>inflateInternal(inflater, R.layout.special_shift_layout, root, attachToRoot, component);
    }

    @NonNull
    public static SpecialShiftLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated

    @NonNull
    public static SpecialShiftLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null root and false attachToRoot leave the new tree without a parent.
        return ViewDataBinding.<SpecialShiftLayoutBinding>inflateInternal(inflater, R.layout.special_shift_layout, null, false, component);
    }


    public static SpecialShiftLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SpecialShiftLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects view to be the root of special_shift_layout.
        return (SpecialShiftLayoutBinding)bind(component, view, R.layout.special_shift_layout);
    }
}
