/*
 * Connects the incident list screen's views to a binding object and applies fixed view settings on
 * each binding pass. The constructor gathers the views into an array through mapBindings and hands
 * them to the parent class. It then clears their lookup tags and calls invalidateAll, which sets
 * dirty bit 0x1 and schedules executeBindings. When that bit is set, executeBindings reads the
 * isTablet boolean resource, loads drawables, a color and the title string, and pushes them into
 * the buttons, the root layout, the section bar and the two table views. No variable or observable
 * field feeds it, so every pass applies the same values.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class IncidentlistBindingImpl extends IncidentlistBinding {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views reached by id. Here these are slots 7
     * to 10, which together with slots 0 to 6 fill the 11-element array built in the constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tabBar, 7);
        sViewsWithIds.put(R.id.filteredList_label, 8);
        sViewsWithIds.put(R.id.separatorText, 9);
        sViewsWithIds.put(R.id.separator, 10);
    }

    /**
     * The view array has to exist before super can run, so it is built inside the this(...)
     * argument and passed to the private constructor.
     */
    public IncidentlistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its view type and passes it in the parent's parameter order; a slot
     * holding another view type fails here with ClassCastException. The leading 0 is the count of
     * observed local fields, which matches onFieldChange tracking none.
     */
    private IncidentlistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[8]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (com.eldarel.ui.apptableview.AppTableView) bindings[5]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton) bindings[2]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton) bindings[3]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (com.eldarel.ui.apptabbarview.AppTabBarView) bindings[7]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBar) bindings[1]
            , (com.eldarel.ui.apptableview.AppTableView) bindings[6]
            );
        // The tags were only needed for mapBindings to find these views, and clearing them leaves
        // setTag free for other code.
        this.incidentsFilterButton.setTag(null);
        this.incidentsLayoutRoot.setTag(null);
        this.incidentsListview.setTag(null);
        this.incidentsRefreshButton.setTag(null);
        this.incidentsSearchButton.setTag(null);
        this.tabletSectionBar.setTag(null);
        this.ttdListview.setTag(null);
        // Stores this binding on the root view so the root can later be resolved back to it.
        setRootTag(root);
        // Marks the binding dirty so the first pass of executeBindings applies the fixed settings.
        invalidateAll();
    }

    /**
     * Replaces any previous dirty bits with the single bit 0x1, the only bit executeBindings
     * tests, then asks the library to schedule a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True whenever any dirty bit is set. This includes the all-ones starting value, which holds
     * before the constructor calls invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any variable id and reports success without storing the value; executeBindings reads
     * no variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Returning false means an observed field change never triggers a rebind; none are registered
     * here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under one lock. An invalidateAll that arrives during this
        // pass then sets the bit again and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isTabletIncidentsLayoutRoot = false;
        boolean isTabletSectionBar = false;
        android.graphics.drawable.Drawable incidentsFilterButtonImageResourceImageResourceAndroidContentContextIrRDrawableIcFilterList24px = null;
        int incidentsLayoutRootAndroidAttrColorAppScreenBackgroundColor = 0;
        com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment incidentsFilterButtonAlignmentTabletSectionBarButtonAlignmentRIGHT = null;
        android.graphics.drawable.Drawable incidentsLayoutRootBackgroundAndroidContentContextIrRDrawableTablet_section_container = null;
        java.lang.String tabletSectionBarTitleTabletSectionBarResourcesStringIncidents = null;
        com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment incidentsSearchButtonAlignmentTabletSectionBarButtonAlignmentRIGHT = null;
        int tabletSectionBarVisibilityTabletSectionBarResourcesBooleanIsTablet___1_0_8 = 0;
        com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment incidentsRefreshButtonAlignmentTabletSectionBarButtonAlignmentRIGHT = null;
        android.graphics.drawable.Drawable incidentsRefreshButtonImageResourceImageResourceAndroidContentContextIrRDrawableIcActionRefresh = null;
        android.graphics.drawable.Drawable incidentsSearchButtonImageResourceImageResourceAndroidContentContextIrRDrawableIcActionSearch = null;

        if ((dirtyFlags & 0x1L) != 0) {



                // Both values come from the same boolean resource, read through different views'
                // Resources. The root's value picks the background and the section bar's value
                // picks its visibility.
                isTabletIncidentsLayoutRoot = incidentsLayoutRoot.getResources().getBoolean(R.bool.isTablet);
                isTabletSectionBar = tabletSectionBar.getResources().getBoolean(R.bool.isTablet);
            if((dirtyFlags & 0x1L) != 0) {
                if(isTabletIncidentsLayoutRoot) {
                        dirtyFlags |= 0x4L;
                }
                else {
                        dirtyFlags |= 0x2L;
                }
            }
            if((dirtyFlags & 0x1L) != 0) {
                if(isTabletSectionBar) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // Drawables are loaded through AppCompatResources with each button's own context.
                incidentsFilterButtonImageResourceImageResourceAndroidContentContextIrRDrawableIcFilterList24px = androidx.appcompat.content.res.AppCompatResources.getDrawable(incidentsFilterButton.getContext(), R.drawable.ic_filter_list_24px);

                // Used only as the background when isTablet is false.
                incidentsLayoutRootAndroidAttrColorAppScreenBackgroundColor = getColorFromResource(incidentsLayoutRoot, R.color.screen_background_color);

                incidentsFilterButtonAlignmentTabletSectionBarButtonAlignmentRIGHT = com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment.RIGHT;

                incidentsSearchButtonAlignmentTabletSectionBarButtonAlignmentRIGHT = com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment.RIGHT;
                // Example: with isTablet false the section bar becomes GONE; with true it becomes
                // VISIBLE.
                tabletSectionBarVisibilityTabletSectionBarResourcesBooleanIsTablet___1_0_8 = ((isTabletSectionBar) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                incidentsRefreshButtonAlignmentTabletSectionBarButtonAlignmentRIGHT = com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment.RIGHT;

                incidentsRefreshButtonImageResourceImageResourceAndroidContentContextIrRDrawableIcActionRefresh = androidx.appcompat.content.res.AppCompatResources.getDrawable(incidentsRefreshButton.getContext(), R.drawable.ic_action_refresh);

                incidentsSearchButtonImageResourceImageResourceAndroidContentContextIrRDrawableIcActionSearch = androidx.appcompat.content.res.AppCompatResources.getDrawable(incidentsSearchButton.getContext(), R.drawable.ic_action_search);

            // Only tablets load the container drawable. Otherwise this variable stays null and the
            // color loaded above is used instead.
            if(isTabletIncidentsLayoutRoot) {
                    incidentsLayoutRootBackgroundAndroidContentContextIrRDrawableTablet_section_container = androidx.appcompat.content.res.AppCompatResources.getDrawable(incidentsLayoutRoot.getContext(), R.drawable.tablet_section_container);
            }

                tabletSectionBarTitleTabletSectionBarResourcesStringIncidents = tabletSectionBar.getResources().getString(R.string.incidents);
        }
        if ((dirtyFlags & 0x1L) != 0) {

            this.incidentsFilterButton.setAlignment(incidentsFilterButtonAlignmentTabletSectionBarButtonAlignmentRIGHT);
            this.incidentsFilterButton.setImageResource(incidentsFilterButtonImageResourceImageResourceAndroidContentContextIrRDrawableIcFilterList24px);
            // The conditional yields either a Drawable or a boxed Integer, so setBackground
            // receives an Object-typed value. Example: on a device with isTablet false it receives
            // Integer.valueOf of the screen background color.
            com.eldarel.ui.BindingsKt.setBackground(this.incidentsLayoutRoot, (isTabletIncidentsLayoutRoot) ? incidentsLayoutRootBackgroundAndroidContentContextIrRDrawableTablet_section_container : java.lang.Integer.valueOf(incidentsLayoutRootAndroidAttrColorAppScreenBackgroundColor));
            // Both table views get pull-to-refresh and the LARGE header style on every pass that
            // has bit 0x1 set.
            this.incidentsListview.setEnablePullToRefresh(true);
            this.incidentsListview.setHeaderStyle(com.eldarel.ui.apptableview.AppTableViewHeaderStyle.LARGE);
            this.incidentsRefreshButton.setAlignment(incidentsRefreshButtonAlignmentTabletSectionBarButtonAlignmentRIGHT);
            this.incidentsRefreshButton.setImageResource(incidentsRefreshButtonImageResourceImageResourceAndroidContentContextIrRDrawableIcActionRefresh);
            this.incidentsSearchButton.setAlignment(incidentsSearchButtonAlignmentTabletSectionBarButtonAlignmentRIGHT);
            this.incidentsSearchButton.setImageResource(incidentsSearchButtonImageResourceImageResourceAndroidContentContextIrRDrawableIcActionSearch);
            this.tabletSectionBar.setVisibility(tabletSectionBarVisibilityTabletSectionBarResourcesBooleanIsTablet___1_0_8);
            this.tabletSectionBar.setTitle(tabletSectionBarTitleTabletSectionBarResourcesStringIncidents);
            this.ttdListview.setEnablePullToRefresh(true);
            this.ttdListview.setHeaderStyle(com.eldarel.ui.apptableview.AppTableViewHeaderStyle.LARGE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
