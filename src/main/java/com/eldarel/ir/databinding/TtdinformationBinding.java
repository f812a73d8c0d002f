/*
 * Holds typed references to the views of R.layout.ttdinformation and offers static factories that
 * inflate that layout or bind to an already inflated view of it. Each overload without a component
 * argument supplies DataBindingUtil.getDefaultComponent() and forwards to the deprecated overload.
 * That overload calls ViewDataBinding.inflateInternal or bind with this layout id. A concrete
 * subclass sets the five final view fields once through the protected constructor.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.apptabbarview.AppTabBarView;

public abstract class TtdinformationBinding extends ViewDataBinding {


    // views
    @NonNull
    public final com.eldarel.ui.apptableview.AppTableView agencyTableView;
    @NonNull
    public final RelativeLayout pagerGroupsLabels;
    @NonNull
    public final com.eldarel.ui.apptableview.AppTableView sharedTableView;
    @NonNull
    public final TextView textView5;
    @NonNull
    public final AppTabBarView ttdTabBarView;

    /**
     * Arguments are matched by position, so a subclass must pass the views in exactly this order.
     */
    protected TtdinformationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.eldarel.ui.apptableview.AppTableView agencyTableView
        , RelativeLayout pagerGroupsLabels
        , com.eldarel.ui.apptableview.AppTableView sharedTableView
        , TextView textView5
        , AppTabBarView ttdTabBarView
        ) {
        // _localFieldCount is the number of observable fields the binding tracks; the shown
        // subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.agencyTableView = agencyTableView;
        this.pagerGroupsLabels = pagerGroupsLabels;
        this.sharedTableView = sharedTableView;
        this.textView5 = textView5;
        this.ttdTabBarView = ttdTabBarView;
    }
    @NonNull
    public static TtdinformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, root only provides layout parameters for the inflated view
        // and does not receive it as a child.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object.
     * @param inflater The LayoutInflater used to inflate the View
     */
    @NonNull
    @Deprecated
    public static TtdinformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.ttdinformation and returns its binding, which the
        // declared return type expects to be a TtdinformationBinding.
        return ViewDataBinding.inflateInternal(inflater, R.layout.ttdinformation, root, attachToRoot, component);
    }
    @NonNull
    public static TtdinformationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object.
     * @param inflater The LayoutInflater used to inflate the View
     */
    @NonNull
    @Deprecated
    public static TtdinformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so layout attributes on the layout's root are not resolved
        // against any parent at this point.
        return ViewDataBinding.inflateInternal(inflater, R.layout.ttdinformation, null, false, component);
    }
    public static TtdinformationBinding bind(@NonNull View view) {
        // Uses the default component, like the inflate overloads without one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static TtdinformationBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes that view is the root of an inflated R.layout.ttdinformation.
        return (TtdinformationBinding)bind(component, view, R.layout.ttdinformation);
    }
}
