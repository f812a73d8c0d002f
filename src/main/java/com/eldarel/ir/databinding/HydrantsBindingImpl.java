/*
 * Wires the hydrants layout into HydrantsBinding. The public constructor collects the layout's
 * views into an indexed array, and the private constructor hands them to the superclass slot by
 * slot and clears their binding tags. Later, executeBindings applies fixed colors, icons, texts
 * and flags to the custom buttons and the search bar. No variables or observables are bound, so
 * one dirty bit, 0x1, stands for all of the work. invalidateAll sets that bit and executeBindings
 * consumes it, both under the object's lock. The invalidateAll call at the end of the constructor
 * is what causes the attributes to be applied at all.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class HydrantsBindingImpl extends HydrantsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to array slots for views that are found only by id. Slot 0 is the root and
        // slots 1 to 10 belong to views that carry binding tags in the layout. These id-only views
        // therefore take slots 11 to 16, which is why the array size is 17.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.webViewHydrants, 11);
        sViewsWithIds.put(R.id.headerContainer, 12);
        sViewsWithIds.put(R.id.layoutButtons, 13);
        sViewsWithIds.put(R.id.LinearLayoutFire, 14);
        sViewsWithIds.put(R.id.hydrantsActionMenu, 15);
        sViewsWithIds.put(R.id.listViewHydrantsSearchResult, 16);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    /**
     * mapBindings walks the tree under root once and returns an array with one entry for each slot
     * from 0 to 16. The count of 17 must be greater than the highest slot used by either the
     * binding tags or sViewsWithIds.
     */
    public HydrantsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private HydrantsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers follow the layout's binding tags, not the parameter order. For example,
        // btnToolbar1 is slot 8 while btnToolbar4 is slot 5, so these indices and casts must
        // change together with the layout.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[14]
            , (com.eldarel.ui.RoundedButton) bindings[8]
            , (com.eldarel.ui.RoundedButton) bindings[7]
            , (com.eldarel.ui.RoundedButton) bindings[6]
            , (com.eldarel.ui.RoundedButton) bindings[5]
            , (com.eldarel.ui.RoundedButton) bindings[2]
            , (com.eldarel.ui.RoundedButton) bindings[3]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[15]
            , (com.eldarel.ui.RoundedButton) bindings[10]
            , (com.eldarel.ui.RoundedButton) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ListView) bindings[16]
            , (com.eldarel.ui.MapSearchBar) bindings[1]
            , (com.eldarel.ui.RoundedButton) bindings[4]
            , (android.webkit.WebView) bindings[11]
            );
        // Clears the binding tags that the layout placed on each tagged view. Views reached only
        // by id, in slots 11 to 16, never carried such a tag and are not touched.
        this.btnToolbar1.setTag(null);
        this.btnToolbar2.setTag(null);
        this.btnToolbar3.setTag(null);
        this.btnToolbar4.setTag(null);
        this.buttonHydrantsMapViews.setTag(null);
        this.buttonHydrantsMyLocation.setTag(null);
        this.hydrantsButtonAction.setTag(null);
        this.hydrantsButtonCancelActionMenu.setTag(null);
        this.mapSearchBar.setTag(null);
        // The root RelativeLayout is held only privately, because the superclass has no field for
        // slot 0.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.measureDistanceBtn.setTag(null);
        // Stores this binding on the root, so that later lookups from the view, such as
        // DataBindingUtil.getBinding, return it instead of binding again.
        setRootTag(root);
        // Sets the dirty bit and schedules the first executeBindings pass. Without this call, none
        // of the button styling below would run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the all-ones starting value with bit 0x1 alone, which is the only bit
        // executeBindings tests.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings for a coming frame rather than running it now.
        // executePendingBindings can force the pass earlier.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work whenever any bit is set, including the all-ones starting value that
        // exists before the constructor's invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so nothing is stored and true is returned for every id
        // and value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so no field change
        // ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step. If invalidateAll lands while the views
        // are being updated, it sets the bit again and causes another pass, so that request is not
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value in this block is a resource constant. The block runs on the first pass and
        // runs again only after another invalidateAll. For example, once a pass leaves mDirtyFlags
        // at 0, a second executeBindings without invalidateAll changes nothing.
        if ((dirtyFlags & 0x1L) != 0) {
                // getColorFromResource resolves the color through the button's own context, so the
                // color follows that view's resources and theme.
                this.btnToolbar1.setButtonColor(getColorFromResource(btnToolbar1, R.color.map_button_red_background_color));
                // AppCompatResources loads the icon so that vector drawables also work on older
                // platform levels.
                this.btnToolbar1.setButtonIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(btnToolbar1.getContext(), R.drawable.ic_x_mark));
                this.btnToolbar1.setButtonText(btnToolbar1.getResources().getString(R.string.cancel));
                this.btnToolbar1.setButtonTextColor(getColorFromResource(btnToolbar1, R.color.white));
                this.btnToolbar1.setButtonIconColor(getColorFromResource(btnToolbar1, R.color.white));
                this.btnToolbar2.setButtonColor(getColorFromResource(btnToolbar2, R.color.map_button_red_background_color));
                this.btnToolbar2.setButtonIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(btnToolbar2.getContext(), R.drawable.ic_action_erase));
                this.btnToolbar2.setButtonText(btnToolbar2.getResources().getString(R.string.delete));
                this.btnToolbar2.setButtonTextColor(getColorFromResource(btnToolbar2, R.color.white));
                this.btnToolbar2.setButtonIconColor(getColorFromResource(btnToolbar2, R.color.white));
                this.btnToolbar3.setButtonColor(getColorFromResource(btnToolbar3, R.color.map_button_red_background_color));
                this.btnToolbar3.setButtonIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(btnToolbar3.getContext(), R.drawable.ic_return_arrow));
                this.btnToolbar3.setButtonTextColor(getColorFromResource(btnToolbar3, R.color.white));
                this.btnToolbar3.setButtonIconColor(getColorFromResource(btnToolbar3, R.color.white));
                this.btnToolbar4.setButtonColor(getColorFromResource(btnToolbar4, R.color.map_button_red_background_color));
                this.btnToolbar4.setButtonIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(btnToolbar4.getContext(), R.drawable.ic_save));
                this.btnToolbar4.setButtonText(btnToolbar4.getResources().getString(R.string.save));
                this.btnToolbar4.setButtonTextColor(getColorFromResource(btnToolbar4, R.color.white));
                this.btnToolbar4.setButtonIconColor(getColorFromResource(btnToolbar4, R.color.white));
                // The map-control buttons use the neutral map button background and a separate
                // icon color, whereas the red toolbar buttons above set white text and icon
                // colors.
                this.buttonHydrantsMapViews.setButtonColor(getColorFromResource(buttonHydrantsMapViews, R.color.map_button_background_color));
                this.buttonHydrantsMapViews.setButtonIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(buttonHydrantsMapViews.getContext(), R.drawable.ic_layers));
                this.buttonHydrantsMapViews.setButtonText(buttonHydrantsMapViews.getResources().getString(R.string.layers));
                this.buttonHydrantsMapViews.setButtonIconColor(getColorFromResource(buttonHydrantsMapViews, R.color.map_button_text_and_icon_color));
                this.buttonHydrantsMyLocation.setButtonColor(getColorFromResource(buttonHydrantsMyLocation, R.color.map_button_background_color));
                this.buttonHydrantsMyLocation.setButtonIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(buttonHydrantsMyLocation.getContext(), R.drawable.ic_my_location));
                this.buttonHydrantsMyLocation.setButtonText(buttonHydrantsMyLocation.getResources().getString(R.string.locate));
                this.buttonHydrantsMyLocation.setButtonIconColor(getColorFromResource(buttonHydrantsMyLocation, R.color.map_button_text_and_icon_color));
                this.hydrantsButtonAction.setButtonColor(getColorFromResource(hydrantsButtonAction, R.color.map_add_edit_marker_button_color));
                this.hydrantsButtonAction.setButtonShape(com.eldarel.ui.RoundedButton.ButtonShape.Rounded);
                this.hydrantsButtonAction.setButtonTextColor(getColorFromResource(hydrantsButtonAction, R.color.white));
                // getDimension returns the size as a float in pixels, already scaled for the
                // screen density.
                this.hydrantsButtonAction.setButtonTextSize(hydrantsButtonAction.getResources().getDimension(R.dimen.map_buttons_text_size));
                this.hydrantsButtonCancelActionMenu.setButtonColor(getColorFromResource(hydrantsButtonCancelActionMenu, R.color.map_button_background_color));
                this.hydrantsButtonCancelActionMenu.setButtonIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(hydrantsButtonCancelActionMenu.getContext(), R.drawable.ic_x_mark));
                this.hydrantsButtonCancelActionMenu.setButtonText(hydrantsButtonCancelActionMenu.getResources().getString(R.string.cancel));
                this.hydrantsButtonCancelActionMenu.setButtonIconColor(getColorFromResource(hydrantsButtonCancelActionMenu, R.color.map_button_text_and_icon_color));
                this.mapSearchBar.setShowSwitchSearchTypeButton(false);
                this.measureDistanceBtn.setButtonColor(getColorFromResource(measureDistanceBtn, R.color.map_button_background_color));
                this.measureDistanceBtn.setButtonIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(measureDistanceBtn.getContext(), R.drawable.ic_ruler));
                this.measureDistanceBtn.setButtonText(measureDistanceBtn.getResources().getString(R.string.measure));
                this.measureDistanceBtn.setButtonIconColor(getColorFromResource(measureDistanceBtn, R.color.map_button_text_and_icon_color));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL; 
}
