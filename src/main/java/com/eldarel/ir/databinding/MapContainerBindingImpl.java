/*
 * Binds the map container layout: it collects twenty views into an array, hands them to the
 * superclass fields, and then fills fourteen of them with colors, icons, strings, shapes and sizes
 * read from resources. A single dirty bit, 0x1, drives the work: invalidateAll sets it and
 * requests a rebind, and executeBindings copies and clears the flags under the instance lock and,
 * if the bit was set, applies every value. The isTablet boolean resource decides whether the
 * tablet section bar is shown and whether the container gets a rounded drawable or a transparent
 * color. hasPendingBindings reports true while any flag bit remains set.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

/**
 * Binds only constants: no variable or observable field reaches executeBindings, so every rebind
 * writes the same values unless the resources they come from change.
 */
public class MapContainerBindingImpl extends MapContainerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts are declared, so mapBindings receives null for them.
        sIncludes = null;
        // Maps six view ids to array slots 14 to 19 for mapBindings; the constructor casts each of
        // those slots to the type it expects, e.g. slot 14 to WebView and slot 17 to ListView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.webView, 14);
        sViewsWithIds.put(R.id.headerContainer, 15);
        sViewsWithIds.put(R.id.mapSearchBar, 16);
        sViewsWithIds.put(R.id.addressResultsListView, 17);
        sViewsWithIds.put(R.id.w3wSuggestionsRecyclerView, 18);
        sViewsWithIds.put(R.id.buttonsLayout, 19);
    }

    public MapContainerBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the length of the bindings array: the cast list in the private constructor uses
        // every slot from 0 to 19 exactly once.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private MapContainerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments must follow the superclass constructor's parameter order, and each slot is
        // cast to that parameter's type, so a slot holding a view of another type fails here with
        // a ClassCastException; the 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.ListView) bindings[17]
            , (com.eldarel.ui.RoundedButton) bindings[10]
            , (com.eldarel.ui.RoundedButton) bindings[6]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[15]
            , (com.eldarel.ui.RoundedButton) bindings[9]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.eldarel.ui.MapSearchBar) bindings[16]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton) bindings[2]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBarTextButton) bindings[3]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton) bindings[4]
            , (com.eldarel.ui.RoundedButton) bindings[12]
            , (com.eldarel.ui.RoundedButton) bindings[13]
            , (com.eldarel.ui.RoundedButton) bindings[7]
            , (com.eldarel.ui.RoundedButton) bindings[11]
            , (com.eldarel.ui.RoundedButton) bindings[8]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBar) bindings[1]
            , (com.eldarel.ui.RoundedButton) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.webkit.WebView) bindings[14]
            );
        // Plain tags are reset on the fourteen views that executeBindings writes to; views not
        // listed here keep their tags.
        this.btnResponseStatus.setTag(null);
        this.buttonViews.setTag(null);
        this.maidButton.setTag(null);
        this.mapContainer.setTag(null);
        this.mappingFullScreenButton.setTag(null);
        this.mappingNavigateButton.setTag(null);
        this.mappingOptionsButton.setTag(null);
        this.measureDistanceButton.setTag(null);
        this.moreOptionsBtn.setTag(null);
        this.myLocationButton.setTag(null);
        this.playButton.setTag(null);
        this.switchDestinationMarkerButton.setTag(null);
        this.tabletSectionBar.setTag(null);
        this.validateLocationButton.setTag(null);
        // Records this binding on the root view before the first rebind is requested.
        setRootTag(root);
        // Marks everything dirty and schedules a pass, so the resource values reach the views
        // without any caller having to ask for them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are a 64-bit long, whose plain writes Java does not guarantee to be atomic, so
        // every read and write of them takes the same instance lock.
        synchronized(this) {
                // Assigned, not OR-ed: 0x1 is the only bit executeBindings tests for its view
                // updates, and this replaces the all-ones value the field starts with.
                mDirtyFlags = 0x1L;
        }
        // The rebind request is made after the lock is released, so scheduling does not hold it.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts; once executeBindings zeroes the flags this returns false
            // until invalidateAll runs again.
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
     * Returns false for every change, so nothing but invalidateAll marks this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared in one locked step, so an invalidateAll that arrives
        // while the views are being updated sets a fresh bit and leads to another pass instead of
        // being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each flag holds isTablet as read through one view's resources; both stay false when bit
        // 0x1 is clear.
        boolean androidxDatabindingViewDataBindingSafeUnboxIsTabletTabletSectionBarAndroidBooleanJavaLangBooleanFalse = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsTabletMapContainerAndroidBooleanJavaLangBooleanFalse = false;

        // Only bit 0x1 gates this block, so the isTablet reads happen only on a pass that follows
        // invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {
            androidxDatabindingViewDataBindingSafeUnboxIsTabletTabletSectionBarAndroidBooleanJavaLangBooleanFalse = this.tabletSectionBar.getResources().getBoolean(R.bool.isTablet);
            androidxDatabindingViewDataBindingSafeUnboxIsTabletMapContainerAndroidBooleanJavaLangBooleanFalse = this.mapContainer.getResources().getBoolean(R.bool.isTablet);
            // record which branch of each tablet-dependent expression applies
            if ((dirtyFlags & 0x1L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsTabletTabletSectionBarAndroidBooleanJavaLangBooleanFalse) {
                        dirtyFlags |= 0x4L;
                }
                else {
                        dirtyFlags |= 0x2L;
                }
            }
            if ((dirtyFlags & 0x1L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsTabletMapContainerAndroidBooleanJavaLangBooleanFalse) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }

        // A second executeBindings with no invalidateAll in between finds the flags at zero and
        // skips every setter below.
        if ((dirtyFlags & 0x1L) != 0) {
            // getColorFromResource resolves the color id through the given view's resources and
            // returns a color int.
            this.btnResponseStatus.setButtonColor(getColorFromResource(btnResponseStatus, R.color.map_button_red_background_color));
            // AppCompatResources.getDrawable loads the icon with the view's own context, including
            // vector drawables on older platform versions.
            this.btnResponseStatus.setButtonIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.btnResponseStatus.getContext(), R.drawable.ic_phone_flame));
            this.btnResponseStatus.setButtonText(this.btnResponseStatus.getResources().getString(R.string.status));
            this.btnResponseStatus.setButtonTextColor(getColorFromResource(btnResponseStatus, R.color.white));
            this.btnResponseStatus.setButtonIconColor(getColorFromResource(btnResponseStatus, R.color.white));
            this.buttonViews.setButtonColor(getColorFromResource(buttonViews, R.color.map_button_background_color));
            this.buttonViews.setButtonIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.buttonViews.getContext(), R.drawable.ic_layers));
            this.buttonViews.setButtonText(this.buttonViews.getResources().getString(R.string.layers));
            this.buttonViews.setButtonIconColor(getColorFromResource(buttonViews, R.color.map_button_text_and_icon_color));
            this.maidButton.setButtonColor(getColorFromResource(maidButton, R.color.map_button_background_color));
            // Only maidButton and validateLocationButton get a shape and a text size, and neither
            // gets an icon; the other rounded buttons each get an icon and an icon color.
            this.maidButton.setButtonShape(com.eldarel.ui.RoundedButton.ButtonShape.Rounded);
            this.maidButton.setButtonText(this.maidButton.getResources().getString(R.string.plans));
            this.maidButton.setButtonTextColor(getColorFromResource(maidButton, R.color.map_button_text_and_icon_color));
            // getDimension returns the dimension in pixels as a float, already scaled for screen
            // density.
            this.maidButton.setButtonTextSize(this.maidButton.getResources().getDimension(R.dimen.map_plans_button_text_size));
            // The two branches have unrelated types, a Drawable on tablets and a boxed Integer
            // color otherwise, so the conditional's type is Object and setBackground must accept
            // that; e.g. isTablet true passes tablet_rounded_container, false passes the
            // transparent color.
            com.eldarel.ui.BindingsKt.setBackground(this.mapContainer, this.mapContainer.getResources().getBoolean(R.bool.isTablet) ?androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mapContainer.getContext(), R.drawable.tablet_rounded_container):Integer.valueOf(getColorFromResource(mapContainer, R.color.transparent)));
            // The full-screen button is aligned LEFT, while the navigate and options buttons below
            // are aligned RIGHT.
            this.mappingFullScreenButton.setAlignment(com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment.LEFT);
            this.mappingFullScreenButton.setImageResource(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mappingFullScreenButton.getContext(), R.drawable.ic_expand));
            this.mappingNavigateButton.setAlignment(com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment.RIGHT);
            this.mappingNavigateButton.setTitle(this.mappingNavigateButton.getResources().getString(R.string.navigate));
            this.mappingOptionsButton.setAlignment(com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment.RIGHT);
            this.mappingOptionsButton.setImageResource(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mappingOptionsButton.getContext(), R.drawable.ic_action_settings));
            this.measureDistanceButton.setButtonColor(getColorFromResource(measureDistanceButton, R.color.map_button_background_color));
            this.measureDistanceButton.setButtonIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.measureDistanceButton.getContext(), R.drawable.ic_ruler));
            this.measureDistanceButton.setButtonText(this.measureDistanceButton.getResources().getString(R.string.measure));
            this.measureDistanceButton.setButtonIconColor(getColorFromResource(measureDistanceButton, R.color.map_button_text_and_icon_color));
            this.moreOptionsBtn.setButtonColor(getColorFromResource(moreOptionsBtn, R.color.map_button_background_color));
            this.moreOptionsBtn.setButtonIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.moreOptionsBtn.getContext(), R.drawable.ic_horizontal_dots));
            this.moreOptionsBtn.setButtonText(this.moreOptionsBtn.getResources().getString(R.string.more_options));
            this.moreOptionsBtn.setButtonIconColor(getColorFromResource(moreOptionsBtn, R.color.map_button_text_and_icon_color));
            this.myLocationButton.setButtonColor(getColorFromResource(myLocationButton, R.color.map_button_background_color));
            this.myLocationButton.setButtonIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.myLocationButton.getContext(), R.drawable.ic_my_location));
            this.myLocationButton.setButtonText(this.myLocationButton.getResources().getString(R.string.locate));
            this.myLocationButton.setButtonIconColor(getColorFromResource(myLocationButton, R.color.map_button_text_and_icon_color));
            this.playButton.setButtonColor(getColorFromResource(playButton, R.color.map_button_background_color));
            this.playButton.setButtonIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.playButton.getContext(), R.drawable.ic_speaker));
            this.playButton.setButtonText(this.playButton.getResources().getString(R.string.speak));
            this.playButton.setButtonIconColor(getColorFromResource(playButton, R.color.map_button_text_and_icon_color));
            this.switchDestinationMarkerButton.setButtonColor(getColorFromResource(switchDestinationMarkerButton, R.color.map_button_red_background_color));
            this.switchDestinationMarkerButton.setButtonIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.switchDestinationMarkerButton.getContext(), R.drawable.ic_iar));
            this.switchDestinationMarkerButton.setButtonText(this.switchDestinationMarkerButton.getResources().getString(R.string.center));
            this.switchDestinationMarkerButton.setButtonTextColor(getColorFromResource(switchDestinationMarkerButton, R.color.white));
            this.switchDestinationMarkerButton.setButtonIconColor(getColorFromResource(switchDestinationMarkerButton, R.color.white));
            // The section bar is VISIBLE only when isTablet is true; GONE on other devices, so it
            // takes no layout space there.
            this.tabletSectionBar.setVisibility(this.tabletSectionBar.getResources().getBoolean(R.bool.isTablet) ? android.view.View.VISIBLE : android.view.View.GONE);
            this.tabletSectionBar.setHideSeparatorView(true);
            this.tabletSectionBar.setTitle(this.tabletSectionBar.getResources().getString(R.string.mapping));
            this.validateLocationButton.setButtonColor(getColorFromResource(validateLocationButton, R.color.map_validate_location_button_color));
            this.validateLocationButton.setButtonShape(com.eldarel.ui.RoundedButton.ButtonShape.Rounded);
            this.validateLocationButton.setButtonText(this.validateLocationButton.getResources().getString(R.string.validate_location));
            this.validateLocationButton.setButtonTextColor(getColorFromResource(validateLocationButton, R.color.white));
            // Uses map_buttons_text_size, a different dimension from the
            // map_plans_button_text_size given to maidButton.
            this.validateLocationButton.setButtonTextSize(this.validateLocationButton.getResources().getDimension(R.dimen.map_buttons_text_size));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
