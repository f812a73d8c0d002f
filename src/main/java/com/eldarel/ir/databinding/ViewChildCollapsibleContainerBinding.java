/*
 * Base type shared by both variants of the collapsible container layout. It holds the container,
 * the incidents carousel, the page indicator, a row layout and five rounded buttons, with static
 * inflate and bind factories for R.layout.view_child_collapsible_container. The @Nullable fields
 * are each filled by only one of the shown variants. ViewChildCollapsibleContainerBindingImpl sets
 * viewIncidentsList and viewRespondersList and leaves linearLayout7 and the audio, CAD and digital
 * buttons null. ViewChildCollapsibleContainerBindingSw600dpImpl does the reverse. Callers must
 * null-check those fields before use.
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
import com.eldarel.ui.IncidentsCarouselView;
import com.eldarel.ui.RoundedButton;
import com.eldarel.ui.appPageIndicator.AppNumericPageIndicator;

public abstract class ViewChildCollapsibleContainerBinding extends ViewDataBinding {
    /**
     * Typed as plain View because both variants pass their root slot here without a narrower cast.
     */
    @NonNull
    public final View incidentsContainer;
    @NonNull
    public final IncidentsCarouselView incidentsList;
    /**
     * Set only by the Sw600dp variant; null in the default one.
     */
    @Nullable
    public final LinearLayout linearLayout7;
    @NonNull
    public final AppNumericPageIndicator mappingPageIndicator;
    /**
     * The audio, CAD and digital buttons are set only by the Sw600dp variant.
     */
    @Nullable
    public final RoundedButton viewAudioIncidentsList;
    @Nullable
    public final RoundedButton viewCADIncidentsList;
    @Nullable
    public final RoundedButton viewDigitalAlertsList;
    /**
     * The incidents and responders buttons are set only by the default variant.
     */
    @Nullable
    public final RoundedButton viewIncidentsList;
    @Nullable
    public final RoundedButton viewRespondersList;

    /**
     * Subclasses pass views positionally. Two adjacent RoundedButton arguments swapped would still
     * compile, but each field would then hold the other view and receive its styling.
     */
    protected ViewChildCollapsibleContainerBinding(Object _bindingComponent, View _root,
            int _localFieldCount, View incidentsContainer, IncidentsCarouselView incidentsList,
            LinearLayout linearLayout7, AppNumericPageIndicator mappingPageIndicator,
            RoundedButton viewAudioIncidentsList, RoundedButton viewCADIncidentsList,
            RoundedButton viewDigitalAlertsList, RoundedButton viewIncidentsList,
            RoundedButton viewRespondersList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.incidentsContainer = incidentsContainer;
        this.incidentsList = incidentsList;
        this.linearLayout7 = linearLayout7;
        this.mappingPageIndicator = mappingPageIndicator;
        this.viewAudioIncidentsList = viewAudioIncidentsList;
        this.viewCADIncidentsList = viewCADIncidentsList;
        this.viewDigitalAlertsList = viewDigitalAlertsList;
        this.viewIncidentsList = viewIncidentsList;
        this.viewRespondersList = viewRespondersList;
    }

    @NonNull
    public static ViewChildCollapsibleContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; the four-argument overload it calls does the inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewChildCollapsibleContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The variant subclass is chosen from the layout resource that the inflater resolves for
        // the current configuration.
        return ViewDataBinding.<ViewChildCollapsibleContainerBinding>inflateInternal(inflater, R.layout.view_child_collapsible_container, root, attachToRoot, component);
    }

    @NonNull
    public static ViewChildCollapsibleContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewChildCollapsibleContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent and no attach, so parent layout params are not applied to the root.
        return ViewDataBinding.<ViewChildCollapsibleContainerBinding>inflateInternal(inflater, R.layout.view_child_collapsible_container, null, false, component);
    }

    public static ViewChildCollapsibleContainerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewChildCollapsibleContainerBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast holds only when the view belongs to the view_child_collapsible_container
        // layout.
        return (ViewChildCollapsibleContainerBinding)bind(component, view, R.layout.view_child_collapsible_container);
    }
}
