/*
 * Fills the map_right_buttons views with fixed colors, icons, texts and shapes read from
 * resources. The constructor collects eight views through mapBindings, passes them to the
 * superclass fields, clears their tags, records this binding on the root view and calls
 * invalidateAll. A single dirty bit, 0x1, drives all updates: invalidateAll sets it under the
 * instance lock and requests a rebind, and executeBindings takes and clears it under the same lock
 * before applying every value. No value chosen here depends on a boolean resource such as
 * isTablet.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class MapRightButtonsBindingImpl extends MapRightButtonsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id table, the cast list relies on mapBindings filling slots 0 to 7 without any
        // id lookup.
        sViewsWithIds = null;
    }

    public MapRightButtonsBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the bindings array length, one slot for each view cast in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private MapRightButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers differ from the order of the superclass parameters, e.g. slot 5 becomes
        // fragmentIncidentMappingCar, slot 1 becomes measureInfoItem, and slot 0, the
        // LinearLayout, becomes buttonsContainer.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (com.eldarel.ui.RoundedButton) bindings[5]
            , (com.eldarel.ui.RoundedButton) bindings[6]
            , (com.eldarel.ui.RoundedButton) bindings[3]
            , (com.eldarel.ui.RoundedButton) bindings[7]
            , (com.eldarel.ui.RoundedButton) bindings[4]
            , (com.eldarel.ui.RoundedButton) bindings[2]
            , (com.eldarel.ui.appexpandablebuttoninfo.AppExpandableButtonInfo) bindings[1]
            );
        // All eight views have their plain tags reset, the container included.
        this.buttonsContainer.setTag(null);
        this.fragmentIncidentMappingCar.setTag(null);
        this.fragmentIncidentMappingIARButton.setTag(null);
        this.fragmentIncidentMappingLayersButton.setTag(null);
        this.fragmentIncidentMappingMaidButton.setTag(null);
        this.fragmentIncidentMappingMyLocationButton.setTag(null);
        this.fragmentIncidentMappingRulerButton.setTag(null);
        this.measureInfoItem.setTag(null);
        setRootTag(root);
        // Schedules the first pass that writes the resource values into the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The 64-bit flags are written under the instance lock, which executeBindings and
        // hasPendingBindings also take.
        synchronized(this) {
                // Replaces the all-ones starting value with the single bit executeBindings tests.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including right after construction; false once a pass has
            // cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ignores both arguments and returns true for any id and value.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Returns false for every change, so only invalidateAll makes this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying then zeroing inside one locked block means a concurrent invalidateAll either
        // lands before the copy or sets a new bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // When bit 0x1 is clear, e.g. on a second pass with no invalidateAll in between, nothing
        // below runs.
        if ((dirtyFlags & 0x1L) != 0) {
            // The car and IAR buttons get white text and icons on blue and red backgrounds; the
            // other buttons use map_button_text_and_icon_color for their icon or text.
            this.fragmentIncidentMappingCar.setButtonColor(getColorFromResource(fragmentIncidentMappingCar, R.color.map_button_blue_background_color));
            this.fragmentIncidentMappingCar.setButtonIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.fragmentIncidentMappingCar.getContext(), R.drawable.ic_car));
            this.fragmentIncidentMappingCar.setButtonText(this.fragmentIncidentMappingCar.getResources().getString(R.string.tracking));
            this.fragmentIncidentMappingCar.setButtonTextColor(getColorFromResource(fragmentIncidentMappingCar, R.color.white));
            this.fragmentIncidentMappingCar.setButtonIconColor(getColorFromResource(fragmentIncidentMappingCar, R.color.white));
            this.fragmentIncidentMappingIARButton.setButtonColor(getColorFromResource(fragmentIncidentMappingIARButton, R.color.map_button_red_background_color));
            this.fragmentIncidentMappingIARButton.setButtonIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.fragmentIncidentMappingIARButton.getContext(), R.drawable.ic_iar));
            this.fragmentIncidentMappingIARButton.setButtonText(this.fragmentIncidentMappingIARButton.getResources().getString(R.string.center));
            this.fragmentIncidentMappingIARButton.setButtonTextColor(getColorFromResource(fragmentIncidentMappingIARButton, R.color.white));
            this.fragmentIncidentMappingIARButton.setButtonIconColor(getColorFromResource(fragmentIncidentMappingIARButton, R.color.white));
            this.fragmentIncidentMappingLayersButton.setButtonColor(getColorFromResource(fragmentIncidentMappingLayersButton, R.color.map_button_background_color));
            this.fragmentIncidentMappingLayersButton.setButtonIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.fragmentIncidentMappingLayersButton.getContext(), R.drawable.ic_layers));
            this.fragmentIncidentMappingLayersButton.setButtonText(this.fragmentIncidentMappingLayersButton.getResources().getString(R.string.layers));
            this.fragmentIncidentMappingLayersButton.setButtonIconColor(getColorFromResource(fragmentIncidentMappingLayersButton, R.color.map_button_text_and_icon_color));
            this.fragmentIncidentMappingMaidButton.setButtonColor(getColorFromResource(fragmentIncidentMappingMaidButton, R.color.map_button_background_color));
            // Only the maid and ruler buttons are given a shape, Rounded and Circle; the other
            // buttons get none here.
            this.fragmentIncidentMappingMaidButton.setButtonShape(com.eldarel.ui.RoundedButton.ButtonShape.Rounded);
            this.fragmentIncidentMappingMaidButton.setButtonText(this.fragmentIncidentMappingMaidButton.getResources().getString(R.string.plans));
            this.fragmentIncidentMappingMaidButton.setButtonTextColor(getColorFromResource(fragmentIncidentMappingMaidButton, R.color.map_button_text_and_icon_color));
            // getDimension returns pixels as a float, already scaled for screen density.
            this.fragmentIncidentMappingMaidButton.setButtonTextSize(this.fragmentIncidentMappingMaidButton.getResources().getDimension(R.dimen.map_plans_button_text_size));
            this.fragmentIncidentMappingMyLocationButton.setButtonColor(getColorFromResource(fragmentIncidentMappingMyLocationButton, R.color.map_button_background_color));
            this.fragmentIncidentMappingMyLocationButton.setButtonIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.fragmentIncidentMappingMyLocationButton.getContext(), R.drawable.ic_my_location));
            this.fragmentIncidentMappingMyLocationButton.setButtonText(this.fragmentIncidentMappingMyLocationButton.getResources().getString(R.string.locate));
            this.fragmentIncidentMappingMyLocationButton.setButtonIconColor(getColorFromResource(fragmentIncidentMappingMyLocationButton, R.color.map_button_text_and_icon_color));
            this.fragmentIncidentMappingRulerButton.setButtonColor(getColorFromResource(fragmentIncidentMappingRulerButton, R.color.map_button_background_color));
            this.fragmentIncidentMappingRulerButton.setButtonIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.fragmentIncidentMappingRulerButton.getContext(), R.drawable.ic_ruler));
            this.fragmentIncidentMappingRulerButton.setButtonText(this.fragmentIncidentMappingRulerButton.getResources().getString(R.string.measure));
            this.fragmentIncidentMappingRulerButton.setButtonIconColor(getColorFromResource(fragmentIncidentMappingRulerButton, R.color.map_button_text_and_icon_color));
            this.fragmentIncidentMappingRulerButton.setButtonShape(com.eldarel.ui.RoundedButton.ButtonShape.Circle);
            // The info item gets a ruler head icon tinted blue and a refresh secondary icon, but
            // no text.
            this.measureInfoItem.setHeadIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.measureInfoItem.getContext(), R.drawable.ic_ruler));
            this.measureInfoItem.setHeadIconColor(getColorFromResource(measureInfoItem, R.color.blue));
            this.measureInfoItem.setSecondaryIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.measureInfoItem.getContext(), R.drawable.ic_action_refresh));
            this.measureInfoItem.setButtonColor(getColorFromResource(measureInfoItem, R.color.app_expandable_button_info_background_color));
            this.measureInfoItem.setButtonTextColor(getColorFromResource(measureInfoItem, R.color.app_expandable_button_info_text_color));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
