/*
 * Declares the binding type for the map_right_buttons layout: public final fields hold its
 * LinearLayout container, six RoundedButtons and an AppExpandableButtonInfo, each assigned once by
 * the protected constructor. The static inflate and bind methods turn a fresh inflation or an
 * existing view into an instance; the overloads without a component pass DataBindingUtil's default
 * component to the deprecated ones, which call ViewDataBinding's inflateInternal or bind with
 * R.layout.map_right_buttons.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.RoundedButton;
import com.eldarel.ui.appexpandablebuttoninfo.AppExpandableButtonInfo;

public abstract class MapRightButtonsBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout buttonsContainer;
    @NonNull
    public final RoundedButton fragmentIncidentMappingCar;
    @NonNull
    public final RoundedButton fragmentIncidentMappingIARButton;
    @NonNull
    public final RoundedButton fragmentIncidentMappingLayersButton;
    @NonNull
    public final RoundedButton fragmentIncidentMappingMaidButton;
    @NonNull
    public final RoundedButton fragmentIncidentMappingMyLocationButton;
    @NonNull
    public final RoundedButton fragmentIncidentMappingRulerButton;
    @NonNull
    public final AppExpandableButtonInfo measureInfoItem;

    /**
     * Six parameters share the RoundedButton type and are told apart only by position, so
     * subclasses must pass the views in exactly this order.
     */
    protected MapRightButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout buttonsContainer, RoundedButton fragmentIncidentMappingCar,
        RoundedButton fragmentIncidentMappingIARButton,
        RoundedButton fragmentIncidentMappingLayersButton,
        RoundedButton fragmentIncidentMappingMaidButton,
        RoundedButton fragmentIncidentMappingMyLocationButton,
        RoundedButton fragmentIncidentMappingRulerButton,
        AppExpandableButtonInfo measureInfoItem) {
        // _localFieldCount tells the superclass how many observable fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonsContainer = buttonsContainer;
        this.fragmentIncidentMappingCar = fragmentIncidentMappingCar;
        this.fragmentIncidentMappingIARButton = fragmentIncidentMappingIARButton;
        this.fragmentIncidentMappingLayersButton = fragmentIncidentMappingLayersButton;
        this.fragmentIncidentMappingMaidButton = fragmentIncidentMappingMaidButton;
        this.fragmentIncidentMappingMyLocationButton = fragmentIncidentMappingMyLocationButton;
        this.fragmentIncidentMappingRulerButton = fragmentIncidentMappingRulerButton;
        this.measureInfoItem = measureInfoItem;
    }

    /**
     * With attachToRoot true the new view is added to root; with false, root only supplies layout
     * parameters, and a null root gives none.
     */
    @NonNull
    public static MapRightButtonsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MapRightButtonsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<MapRightButtonsBinding>inflateInternal(inflater, R.layout.map_right_buttons, root, attachToRoot, component);
    }

    @NonNull
    public static MapRightButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MapRightButtonsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // No parent and no attaching: the returned root view gets no parent layout parameters
        // until a caller adds it somewhere.
        return ViewDataBinding.<MapRightButtonsBinding>inflateInternal(inflater, R.layout.map_right_buttons, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from map_right_buttons instead of inflating a new
     * one.
     */
    @NonNull
    public static MapRightButtonsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MapRightButtonsBinding bind(@NonNull View view, @Nullable Object component) {
        // The superclass bind returns a general binding, so the result is cast to this type.
        return (MapRightButtonsBinding)bind(component, view, R.layout.map_right_buttons);
    }
}
