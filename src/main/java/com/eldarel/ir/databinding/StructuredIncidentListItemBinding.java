/*
 * Declares the typed binding for structured_incident_list_item and hands out nineteen of its views
 * as public final fields. These include text labels, StructuredIncidentTextView labels,
 * RelativeLayout containers, a counters LinearLayout, an AppButton, an image view and a plain
 * View. The constructor only stores the views a subclass has mapped, and the static factories
 * either inflate R.layout.structured_incident_list_item or bind to a view already built from it.
 * Factory overloads without a component fetch DataBindingUtil's default and forward to deprecated
 * overloads that pass it to ViewDataBinding.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.appbutton.AppButton;
import com.eldarel.ui.structuredincidenttextview.StructuredIncidentTextView;

/**
 * Abstract, so instances come only from the static factories or a subclass constructor.
 */
public abstract class StructuredIncidentListItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView approximatedLocationLabel;
    @NonNull
    public final com.eldarel.ui.appbutton.AppButton btnViewMoreDetails;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    @NonNull
    public final android.widget.LinearLayout countersContainer;
    @NonNull
    public final android.widget.TextView createdAtLabel;
    /**
     * crossStreetLabel, latLongLabel and locationLabel share the StructuredIncidentTextView type
     * rather than TextView.
     */
    @NonNull
    public final com.eldarel.ui.structuredincidenttextview.StructuredIncidentTextView crossStreetLabel;
    @NonNull
    public final android.widget.ImageView imageView5;
    @NonNull
    public final android.widget.TextView incidentAddressLabel;
    @NonNull
    public final android.widget.TextView incidentTypeLabel;
    @NonNull
    public final android.widget.RelativeLayout infoContainer;
    /**
     * Typed as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final android.view.View infoLabelDot;
    @NonNull
    public final android.widget.TextView infoText;
    @NonNull
    public final com.eldarel.ui.structuredincidenttextview.StructuredIncidentTextView latLongLabel;
    @NonNull
    public final com.eldarel.ui.structuredincidenttextview.StructuredIncidentTextView locationLabel;
    @NonNull
    public final android.widget.RelativeLayout lytCommentsPreview;
    @NonNull
    public final android.widget.RelativeLayout lytUnitsPreview;
    @NonNull
    public final android.widget.TextView prwLbTextComments;
    @NonNull
    public final android.widget.TextView prwLbTextUnits;
    @NonNull
    public final android.widget.TextView txtBodyPlainText;

    /**
     * Parameters follow the field names in alphabetical order. Eight of them are TextView, three
     * StructuredIncidentTextView and three RelativeLayout, so passing two of the same type in
     * swapped positions compiles and silently binds the wrong views.
     */
    protected StructuredIncidentListItemBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView approximatedLocationLabel,
        AppButton btnViewMoreDetails, ConstraintLayout contentLayout, LinearLayout countersContainer,
        TextView createdAtLabel, StructuredIncidentTextView crossStreetLabel, ImageView imageView5,
        TextView incidentAddressLabel, TextView incidentTypeLabel, RelativeLayout infoContainer,
        View infoLabelDot, TextView infoText, StructuredIncidentTextView latLongLabel,
        StructuredIncidentTextView locationLabel, RelativeLayout lytCommentsPreview,
        RelativeLayout lytUnitsPreview, TextView prwLbTextComments, TextView prwLbTextUnits,
        TextView txtBodyPlainText) {
        // The count passed up tells ViewDataBinding how many observed fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.approximatedLocationLabel = approximatedLocationLabel;
        this.btnViewMoreDetails = btnViewMoreDetails;
        this.contentLayout = contentLayout;
        this.countersContainer = countersContainer;
        this.createdAtLabel = createdAtLabel;
        this.crossStreetLabel = crossStreetLabel;
        this.imageView5 = imageView5;
        this.incidentAddressLabel = incidentAddressLabel;
        this.incidentTypeLabel = incidentTypeLabel;
        this.infoContainer = infoContainer;
        this.infoLabelDot = infoLabelDot;
        this.infoText = infoText;
        this.latLongLabel = latLongLabel;
        this.locationLabel = locationLabel;
        this.lytCommentsPreview = lytCommentsPreview;
        this.lytUnitsPreview = lytUnitsPreview;
        this.prwLbTextComments = prwLbTextComments;
        this.prwLbTextUnits = prwLbTextUnits;
        this.txtBodyPlainText = txtBodyPlainText;
    }

    @NonNull
    public static StructuredIncidentListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated

    @NonNull
    public static StructuredIncidentListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // With attachToRoot false the item is returned unattached, and root lends only layout
        // parameters.
        return ViewDataBinding.<StructuredIncidentListItemBinding>inflateInternal(inflater, R.layout.structured_incident_list_item, root, attachToRoot, component);
    }

    @NonNull
    public static StructuredIncidentListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated

    @NonNull
    public static StructuredIncidentListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Without a parent the root view gets no layout parameters at inflation.
        return ViewDataBinding.<StructuredIncidentListItemBinding>inflateInternal(inflater, R.layout.structured_incident_list_item, null, false, component);
    }


    public static StructuredIncidentListItemBinding bind(@NonNull View view) {
        // For a view already inflated from this layout; no new views are created.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StructuredIncidentListItemBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast assumes the view came from structured_incident_list_item.
        return (StructuredIncidentListItemBinding)bind(component, view, R.layout.structured_incident_list_item);
    }
}
