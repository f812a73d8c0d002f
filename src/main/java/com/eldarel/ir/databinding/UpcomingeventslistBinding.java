/*
 * Holds typed references to eight views of R.layout.upcomingeventslist and offers static factories
 * that inflate that layout or bind to an existing view of it. Overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent() to the deprecated overloads, which call
 * ViewDataBinding.inflateInternal or bind with this layout id. A subclass assigns each final view
 * field once through the protected constructor. A subclass may pass null for views its layout does
 * not contain.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public abstract class UpcomingeventslistBinding extends ViewDataBinding {


    // views
    @NonNull
    public final LinearLayout eventsLayout;
    @NonNull
    public final ImageButton eventsListNewButton;
    @NonNull
    public final ImageButton eventsListRefreshButton;
    @NonNull
    public final TextView eventsListTitle;
    @NonNull
    public final RelativeLayout eventsListTopBar;
    @NonNull
    public final com.eldarel.ui.apptableview.AppTableView listUpcomingevents;
    @NonNull
    public final ImageButton menuActionSearch;
    @NonNull
    public final TextView lblDisplayedDays;

    /**
     * Parameters are positional, and lblDisplayedDays comes sixth, between eventsListTopBar and
     * listUpcomingevents, unlike the field order above; subclasses must follow this list.
     */
    protected UpcomingeventslistBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout eventsLayout
        , ImageButton eventsListNewButton
        , ImageButton eventsListRefreshButton
        , TextView eventsListTitle
        , RelativeLayout eventsListTopBar
        , TextView lblDisplayedDays
        , com.eldarel.ui.apptableview.AppTableView listUpcomingevents
        , ImageButton menuActionSearch
        ) {
        // _localFieldCount is the number of observable fields tracked; the shown subclass passes
        // 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.eventsLayout = eventsLayout;
        this.eventsListNewButton = eventsListNewButton;
        this.eventsListRefreshButton = eventsListRefreshButton;
        this.eventsListTitle = eventsListTitle;
        this.eventsListTopBar = eventsListTopBar;
        this.lblDisplayedDays = lblDisplayedDays;
        this.listUpcomingevents = listUpcomingevents;
        this.menuActionSearch = menuActionSearch;
    }
    @NonNull
    public static UpcomingeventslistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component and forwards to the overload below.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object.
     * @param inflater The LayoutInflater used to inflate the View
     */
    @NonNull
    @Deprecated
    public static UpcomingeventslistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root only provides layout parameters for the inflated view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.upcomingeventslist, root, attachToRoot, component);
    }
    @NonNull
    public static UpcomingeventslistBinding inflate(@NonNull LayoutInflater inflater) {
        // Supplies the default component to the parentless overload below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object.
     * @param inflater The LayoutInflater used to inflate the View
     */
    @NonNull
    @Deprecated
    public static UpcomingeventslistBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the layout's root gets no parent-derived layout parameters
        // here.
        return ViewDataBinding.inflateInternal(inflater, R.layout.upcomingeventslist, null, false, component);
    }
    public static UpcomingeventslistBinding bind(@NonNull View view) {
        // Uses the default component, like the inflate overloads without one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static UpcomingeventslistBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view is the root of an inflated R.layout.upcomingeventslist.
        return (UpcomingeventslistBinding)bind(component, view, R.layout.upcomingeventslist);
    }
}
