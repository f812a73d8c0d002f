/*
 * Binds the Sw600dp variant of the collapsible container layout. The constructor maps seven slots:
 * the root at 0, the CAD, audio and digital buttons at 1 to 3 (by tag), and the row layout, page
 * indicator and carousel at 4 to 6 (by id). It passes null for the incidents and responders
 * buttons, which this layout lacks. The first executeBindings gives the three buttons circle
 * shapes and shared colors, each with its own icon and label, and repeats that only after
 * invalidateAll.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class ViewChildCollapsibleContainerBindingSw600dpImpl extends ViewChildCollapsibleContainerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Three ids map to slots 4, 5 and 6. Slots 0 to 3 are reached by tag, so adding an id here
        // needs an index of 7 or more and a larger array size.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linearLayout7, 4);
        sViewsWithIds.put(R.id.mappingPageIndicator, 5);
        sViewsWithIds.put(R.id.incidentsList, 6);
    }

    private long mDirtyFlags = -1;

    public ViewChildCollapsibleContainerBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots, indices 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ViewChildCollapsibleContainerBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots and parameters do not line up one-to-one: slot 2 feeds viewAudioIncidentsList,
        // slot 1 viewCADIncidentsList and slot 3 viewDigitalAlertsList. Swapping these would
        // compile, but each button would then get another's icon and label.
        super(bindingComponent, root, 0
                , (View) bindings[0]
                , (com.eldarel.ui.IncidentsCarouselView) bindings[6]
                , (LinearLayout) bindings[4]
                , (com.eldarel.ui.appPageIndicator.AppNumericPageIndicator) bindings[5]
                , (com.eldarel.ui.RoundedButton) bindings[2]
                , (com.eldarel.ui.RoundedButton) bindings[1]
                , (com.eldarel.ui.RoundedButton) bindings[3]
                , (com.eldarel.ui.RoundedButton) null
                , (com.eldarel.ui.RoundedButton) null
        );
        // The root and the three buttons are the tag-found views, so only their tags are cleared.
        this.incidentsContainer.setTag(null);
        this.viewAudioIncidentsList.setTag(null);
        this.viewCADIncidentsList.setTag(null);
        this.viewDigitalAlertsList.setTag(null);
        setRootTag(root);
        // Runs after all fields are assigned, so the styling pass finds the three buttons
        // non-null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0 is the only flag; the styling has no separate inputs.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction or invalidateAll until a pass clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id without storing it, since the layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are snapshot and cleared together under the lock, so a concurrent
            // invalidateAll is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0 comes from the initial -1 or from invalidateAll, so this block runs once per
        // invalidation.
        if ((dirtyFlags & 0x1L) != 0) {
            // All three buttons share one background color and CAD_incident_button_icon_color for
            // the icon, and each is worded with the first word of the tab it opens (the whole
            // titles are too wide for the row). The default variant uses
            // map_button_text_and_icon_color instead.
            this.viewAudioIncidentsList.setButtonColor(getColorFromResource(viewAudioIncidentsList, R.color.map_button_background_color));
            this.viewAudioIncidentsList.setButtonIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(viewAudioIncidentsList.getContext(), R.drawable.ic_speaker));
            this.viewAudioIncidentsList.setButtonText(viewAudioIncidentsList.getResources().getString(R.string.audio));
            this.viewAudioIncidentsList.setButtonIconColor(getColorFromResource(viewAudioIncidentsList, R.color.CAD_incident_button_icon_color));
            this.viewAudioIncidentsList.setButtonShape(com.eldarel.ui.RoundedButton.ButtonShape.Circle);
            this.viewCADIncidentsList.setButtonColor(getColorFromResource(viewCADIncidentsList, R.color.map_button_background_color));
            // The CAD button uses ic_list, the same icon the default variant gives its incidents
            // button.
            this.viewCADIncidentsList.setButtonIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(viewCADIncidentsList.getContext(), R.drawable.ic_list));
            this.viewCADIncidentsList.setButtonText(viewCADIncidentsList.getResources().getString(R.string.cad));
            this.viewCADIncidentsList.setButtonIconColor(getColorFromResource(viewCADIncidentsList, R.color.CAD_incident_button_icon_color));
            this.viewCADIncidentsList.setButtonShape(com.eldarel.ui.RoundedButton.ButtonShape.Circle);
            this.viewDigitalAlertsList.setButtonColor(getColorFromResource(viewDigitalAlertsList, R.color.map_button_background_color));
            this.viewDigitalAlertsList.setButtonIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(viewDigitalAlertsList.getContext(), R.drawable.ic_digital_alerts));
            this.viewDigitalAlertsList.setButtonText(viewDigitalAlertsList.getResources().getString(R.string.digital));
            this.viewDigitalAlertsList.setButtonIconColor(getColorFromResource(viewDigitalAlertsList, R.color.CAD_incident_button_icon_color));
            // The shape is set last for each button, after its color, icon, text and icon color.
            this.viewDigitalAlertsList.setButtonShape(com.eldarel.ui.RoundedButton.ButtonShape.Circle);
        }
    }

}
