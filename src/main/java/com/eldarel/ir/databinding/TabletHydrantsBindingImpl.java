/*
 * Connects the tablet hydrants view tree to TabletHydrantsBinding and styles its buttons, search
 * bar and section bar with fixed resources. mapBindings fills 20 slots: the root FrameLayout at 0,
 * the twelve views with binding tags at 1 to 12, and seven views found by ID at 13 to 19.
 * invalidateAll marks bit 0x1 and requests a rebind. executeBindings then snapshots the flags and,
 * if that bit is set, applies every setter. Nothing else sets a flag, so the styling runs again
 * only after another invalidateAll.
 */
package com.eldarel.ir.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.eldarel.ir.R;

public class TabletHydrantsBindingImpl extends TabletHydrantsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only views without a binding tag need an ID entry. Their slots start at 13 because slots
        // 0 to 12 hold the root and the tagged views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mapContainer, 13);
        sViewsWithIds.put(R.id.webViewHydrants, 14);
        sViewsWithIds.put(R.id.headerContainer, 15);
        sViewsWithIds.put(R.id.layoutButtons, 16);
        sViewsWithIds.put(R.id.LinearLayoutFire, 17);
        sViewsWithIds.put(R.id.hydrantsActionMenu, 18);
        sViewsWithIds.put(R.id.listViewHydrantsSearchResult, 19);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * All bits are set at first. The constructor's invalidateAll narrows this to 0x1, the only bit
     * executeBindings checks.
     */
    private long mDirtyFlags = -1L;

    public TabletHydrantsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // 20 is the slot count: the highest index, 19, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private TabletHydrantsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Each cast matches its slot. For example, mapContainer is put at 13 by ID, so
        // bindings[13] is cast to RelativeLayout. Because many buttons share RoundedButton, a
        // wrong index here would still compile and swap views.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[17]
            , (com.eldarel.ui.RoundedButton) bindings[10]
            , (com.eldarel.ui.RoundedButton) bindings[9]
            , (com.eldarel.ui.RoundedButton) bindings[8]
            , (com.eldarel.ui.RoundedButton) bindings[7]
            , (com.eldarel.ui.RoundedButton) bindings[4]
            , (com.eldarel.ui.RoundedButton) bindings[5]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[18]
            , (com.eldarel.ui.RoundedButton) bindings[12]
            , (com.eldarel.ui.RoundedButton) bindings[11]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton) bindings[2]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ListView) bindings[19]
            , (android.widget.RelativeLayout) bindings[13]
            , (com.eldarel.ui.MapSearchBar) bindings[3]
            , (com.eldarel.ui.RoundedButton) bindings[6]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBar) bindings[1]
            , (android.webkit.WebView) bindings[14]
            );
        // Clears the tags mapBindings read on the twelve tagged views and the root. The seven
        // views found by ID are left alone.
        this.btnToolbar1.setTag(null);
        this.btnToolbar2.setTag(null);
        this.btnToolbar3.setTag(null);
        this.btnToolbar4.setTag(null);
        this.buttonHydrantsMapViews.setTag(null);
        this.buttonHydrantsMyLocation.setTag(null);
        this.hydrantsButtonAction.setTag(null);
        this.hydrantsButtonCancelActionMenu.setTag(null);
        this.hydrantsOptionsButton.setTag(null);
        this.mapSearchBar.setTag(null);
        // Assigned here rather than by super because only this class holds the root FrameLayout.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.measureDistanceBtn.setTag(null);
        this.tabletSectionBar.setTag(null);
        // Stores this binding on the root so it can be found from the view, then schedules the
        // first binding pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The setters are deferred to executeBindings rather than run here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flags, and true again after
            // each invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable ID and stores nothing, since no setter below reads a variable.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields, a field change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and zeroes the flags under the lock, so an invalidateAll during the setters
            // leaves a new bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value below comes from a fixed resource, so a repeated pass reapplies the same
        // look.
        if ((dirtyFlags & 0x1L) != 0) {

            // Colours and drawables resolve through each view's own context. The four toolbar
            // buttons share the red background and white icon and text colour and differ only in
            // icon and word (btnToolbar3's word is set by MarkersFragment).
            this.btnToolbar1.setButtonColor(getColorFromResource(this.btnToolbar1, R.color.map_button_red_background_color));
            this.btnToolbar1.setButtonIcon(AppCompatResources.getDrawable(this.btnToolbar1.getContext(), R.drawable.ic_x_mark));
            this.btnToolbar1.setButtonText(this.btnToolbar1.getResources().getString(R.string.cancel));
            this.btnToolbar1.setButtonTextColor(getColorFromResource(this.btnToolbar1, R.color.white));
            this.btnToolbar1.setButtonIconColor(getColorFromResource(this.btnToolbar1, R.color.white));
            this.btnToolbar2.setButtonColor(getColorFromResource(this.btnToolbar2, R.color.map_button_red_background_color));
            this.btnToolbar2.setButtonIcon(AppCompatResources.getDrawable(this.btnToolbar2.getContext(), R.drawable.ic_action_erase));
            this.btnToolbar2.setButtonText(this.btnToolbar2.getResources().getString(R.string.delete));
            this.btnToolbar2.setButtonTextColor(getColorFromResource(this.btnToolbar2, R.color.white));
            this.btnToolbar2.setButtonIconColor(getColorFromResource(this.btnToolbar2, R.color.white));
            this.btnToolbar3.setButtonColor(getColorFromResource(this.btnToolbar3, R.color.map_button_red_background_color));
            this.btnToolbar3.setButtonIcon(AppCompatResources.getDrawable(this.btnToolbar3.getContext(), R.drawable.ic_return_arrow));
            this.btnToolbar3.setButtonTextColor(getColorFromResource(this.btnToolbar3, R.color.white));
            this.btnToolbar3.setButtonIconColor(getColorFromResource(this.btnToolbar3, R.color.white));
            this.btnToolbar4.setButtonColor(getColorFromResource(this.btnToolbar4, R.color.map_button_red_background_color));
            this.btnToolbar4.setButtonIcon(AppCompatResources.getDrawable(this.btnToolbar4.getContext(), R.drawable.ic_save));
            this.btnToolbar4.setButtonText(this.btnToolbar4.getResources().getString(R.string.save));
            this.btnToolbar4.setButtonTextColor(getColorFromResource(this.btnToolbar4, R.color.white));
            this.btnToolbar4.setButtonIconColor(getColorFromResource(this.btnToolbar4, R.color.white));
            // The layers, locate, cancel-menu and measure buttons share the map background and
            // icon colours, but none of them gets a text colour here.
            this.buttonHydrantsMapViews.setButtonColor(getColorFromResource(this.buttonHydrantsMapViews, R.color.map_button_background_color));
            this.buttonHydrantsMapViews.setButtonIcon(AppCompatResources.getDrawable(this.buttonHydrantsMapViews.getContext(), R.drawable.ic_layers));
            this.buttonHydrantsMapViews.setButtonText(this.buttonHydrantsMapViews.getResources().getString(R.string.layers));
            this.buttonHydrantsMapViews.setButtonIconColor(getColorFromResource(this.buttonHydrantsMapViews, R.color.map_button_text_and_icon_color));
            this.buttonHydrantsMyLocation.setButtonColor(getColorFromResource(this.buttonHydrantsMyLocation, R.color.map_button_background_color));
            this.buttonHydrantsMyLocation.setButtonIcon(AppCompatResources.getDrawable(this.buttonHydrantsMyLocation.getContext(), R.drawable.ic_my_location));
            this.buttonHydrantsMyLocation.setButtonText(this.buttonHydrantsMyLocation.getResources().getString(R.string.locate));
            this.buttonHydrantsMyLocation.setButtonIconColor(getColorFromResource(this.buttonHydrantsMyLocation, R.color.map_button_text_and_icon_color));
            // The action button gets no icon or word here. Its text size is passed as the pixel
            // value getDimension returns for the dimension resource.
            this.hydrantsButtonAction.setButtonColor(getColorFromResource(this.hydrantsButtonAction, R.color.map_add_edit_marker_button_color));
            this.hydrantsButtonAction.setButtonShape(com.eldarel.ui.RoundedButton.ButtonShape.Rounded);
            this.hydrantsButtonAction.setButtonTextColor(getColorFromResource(this.hydrantsButtonAction, R.color.white));
            this.hydrantsButtonAction.setButtonTextSize(this.hydrantsButtonAction.getResources().getDimension(R.dimen.map_buttons_text_size));
            this.hydrantsButtonCancelActionMenu.setButtonColor(getColorFromResource(this.hydrantsButtonCancelActionMenu, R.color.map_button_background_color));
            this.hydrantsButtonCancelActionMenu.setButtonIcon(AppCompatResources.getDrawable(this.hydrantsButtonCancelActionMenu.getContext(), R.drawable.ic_x_mark));
            this.hydrantsButtonCancelActionMenu.setButtonText(this.hydrantsButtonCancelActionMenu.getResources().getString(R.string.cancel));
            this.hydrantsButtonCancelActionMenu.setButtonIconColor(getColorFromResource(this.hydrantsButtonCancelActionMenu, R.color.map_button_text_and_icon_color));
            // Places the options button on the right of the section bar and gives it the settings
            // image.
            this.hydrantsOptionsButton.setAlignment(com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment.RIGHT);
            this.hydrantsOptionsButton.setImageResource(AppCompatResources.getDrawable(this.hydrantsOptionsButton.getContext(), R.drawable.ic_action_settings));
            this.mapSearchBar.setShowSwitchSearchTypeButton(false);
            this.measureDistanceBtn.setButtonColor(getColorFromResource(this.measureDistanceBtn, R.color.map_button_background_color));
            this.measureDistanceBtn.setButtonIcon(AppCompatResources.getDrawable(this.measureDistanceBtn.getContext(), R.drawable.ic_ruler));
            this.measureDistanceBtn.setButtonText(this.measureDistanceBtn.getResources().getString(R.string.measure));
            this.measureDistanceBtn.setButtonIconColor(getColorFromResource(this.measureDistanceBtn, R.color.map_button_text_and_icon_color));
            // The title is read through the view's resources, so it follows the current
            // configuration's locale like the other words set above.
            this.tabletSectionBar.setTitle(this.tabletSectionBar.getResources().getString(R.string.hydrants_markers));
            this.tabletSectionBar.setHideSeparatorView(true);
        }
    }

}
