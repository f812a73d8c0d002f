/*
 * Base type for the incident detail header layout, with static factories for
 * R.layout.view_header_incident_detail. It exposes eight views, all @NonNull: a back icon, an
 * expand button, title and subtitle texts with their container, a row layout, a RecyclerView for
 * rounded buttons and a separator. ViewHeaderIncidentDetailBindingImpl only locates these views
 * and binds nothing to them. Any text, image, listener or adapter must therefore be set by callers
 * through these fields.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.eldarel.ir.R;

public abstract class ViewHeaderIncidentDetailBinding extends ViewDataBinding {
    @NonNull
    public final ImageView buttonExpand;
    @NonNull
    public final TextView headerSubtitle;
    @NonNull
    public final TextView headerTitle;
    @NonNull
    public final LinearLayout headerTitleAndSubtitle;
    @NonNull
    public final ImageView iconBackHeader;
    @NonNull
    public final LinearLayout linearLayout8;
    /**
     * Nothing here sets an adapter or layout manager; a RecyclerView lists no items until it has
     * both.
     */
    @NonNull
    public final RecyclerView recyclerViewRoundedButtons;
    @NonNull
    public final View separatorView;

    /**
     * Subclasses pass the views positionally in this order. Adjacent parameters of the same type,
     * such as the two TextViews, would compile if swapped but would land in each other's fields.
     */
    protected ViewHeaderIncidentDetailBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView buttonExpand, TextView headerSubtitle,
            TextView headerTitle, LinearLayout headerTitleAndSubtitle, ImageView iconBackHeader,
            LinearLayout linearLayout8, RecyclerView recyclerViewRoundedButtons,
            View separatorView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonExpand = buttonExpand;
        this.headerSubtitle = headerSubtitle;
        this.headerTitle = headerTitle;
        this.headerTitleAndSubtitle = headerTitleAndSubtitle;
        this.iconBackHeader = iconBackHeader;
        this.linearLayout8 = linearLayout8;
        this.recyclerViewRoundedButtons = recyclerViewRoundedButtons;
        this.separatorView = separatorView;
    }

    @NonNull
    public static ViewHeaderIncidentDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the overload that takes a component, using the default one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewHeaderIncidentDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding instance created for the
        // inflated root.
        return ViewDataBinding.<ViewHeaderIncidentDetailBinding>inflateInternal(inflater, R.layout.view_header_incident_detail, root, attachToRoot, component);
    }

    @NonNull
    public static ViewHeaderIncidentDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attach, so parent layout params are not applied to the root.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewHeaderIncidentDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Shared end point of the no-parent overloads; the caller must attach the returned root
        // itself.
        return ViewDataBinding.<ViewHeaderIncidentDetailBinding>inflateInternal(inflater, R.layout.view_header_incident_detail, null, false, component);
    }

    public static ViewHeaderIncidentDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewHeaderIncidentDetailBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast holds only when the view belongs to the view_header_incident_detail layout.
        return (ViewHeaderIncidentDetailBinding)bind(component, view, R.layout.view_header_incident_detail);
    }
}
