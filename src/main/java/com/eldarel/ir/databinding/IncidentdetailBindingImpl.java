/*
 * Concrete binding for the incidentdetail layout that applies fixed, device-dependent settings to
 * its views rather than observing any data. mapBindings fills a 23-slot array: slots 0 to 7 hold
 * views found by binding tags, and slots 8 to 22 hold views found through the id table below. The
 * constructor passes these to the superclass, clears the tags and calls invalidateAll. The
 * following executeBindings reads R.bool.isTablet and sets visibility, button styles, titles,
 * icons and the background.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class IncidentdetailBindingImpl extends IncidentdetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. The slot numbers must match the
        // indices read in the private constructor, and all must stay below the 23 passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tabBar, 8);
        sViewsWithIds.put(R.id.contentLayout, 9);
        sViewsWithIds.put(R.id.incidentDetailContainer, 10);
        sViewsWithIds.put(R.id.btnPlay, 11);
        sViewsWithIds.put(R.id.incidentdetail_title, 12);
        sViewsWithIds.put(R.id.scrollDetailIncident, 13);
        sViewsWithIds.put(R.id.incidentdetail_message, 14);
        sViewsWithIds.put(R.id.btnRapidSOS, 15);
        sViewsWithIds.put(R.id.separator, 16);
        sViewsWithIds.put(R.id.layoutCallerDistance, 17);
        sViewsWithIds.put(R.id.tvCallerLocation, 18);
        sViewsWithIds.put(R.id.respondersContainer, 19);
        sViewsWithIds.put(R.id.lblRespondNowMessage, 20);
        sViewsWithIds.put(R.id.responseStatusButtonLayout, 21);
        sViewsWithIds.put(R.id.filtersMenu, 22);
    }

    /**
     * Starts at -1 so all bits read dirty until invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public IncidentdetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is one past the highest slot used (22); a new slot at or above 23 would fall outside
        // the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private IncidentdetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index picks the view that the matching superclass parameter expects. For example,
        // slot 0 is the layout root and becomes incidentDetailLayout, while slot 22 from the id
        // table becomes filtersMenu.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.ImageButton) bindings[15]
            , (com.eldarel.ui.appbutton.AppButton) bindings[7]
            , (com.eldarel.ui.appbutton.AppButton) bindings[6]
            , (android.widget.FrameLayout) bindings[9]
            , (com.eldarel.ui.nowrespondingfilters.NowRespondingFiltersMenu) bindings[22]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton) bindings[2]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBar) bindings[1]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[20]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton) bindings[4]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.ScrollView) bindings[13]
            , (android.view.View) bindings[16]
            , (com.eldarel.ui.apptabbarview.AppTabBarView) bindings[8]
            , (android.widget.TextView) bindings[18]
            );
        // Only the eight views in slots 0 to 7 are reached through tags, so only they have a tag
        // to clear; afterwards the tag field is free for other code.
        this.buttonResponseStatus.setTag(null);
        this.buttonViewLocation.setTag(null);
        this.incidentDetailBackButton.setTag(null);
        this.incidentDetailLayout.setTag(null);
        this.incidentDetailTopBar.setTag(null);
        this.nowRespondingOptionsButton.setTag(null);
        this.refreshButtonRadE.setTag(null);
        this.respondNowLayout.setTag(null);
        setRootTag(root);
        // Sets dirty bit 0x1 and requests a rebind so the fixed values in executeBindings are
        // applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Swaps out the flags under the lock, so an invalidateAll that lands during this pass
            // marks a new pass instead of being lost.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            boolean incidentDetailBackButtonBooleanIsTablet2 = false;
            boolean incidentDetailLayoutBooleanIsTablet5 = false;
            boolean incidentDetailTopBarBooleanIsTablet8 = false;
            boolean respondNowLayoutBooleanIsTablet11 = false;

            // Each view's own Resources is asked for R.bool.isTablet, so the answer follows the
            // resource configuration of that view's context.
            incidentDetailBackButtonBooleanIsTablet2 = incidentDetailBackButton.getResources().getBoolean(R.bool.isTablet);
            incidentDetailLayoutBooleanIsTablet5 = incidentDetailLayout.getResources().getBoolean(R.bool.isTablet);
            incidentDetailTopBarBooleanIsTablet8 = incidentDetailTopBar.getResources().getBoolean(R.bool.isTablet);
            respondNowLayoutBooleanIsTablet11 = respondNowLayout.getResources().getBoolean(R.bool.isTablet);
            if((dirtyFlags & 0x1L) != 0) {
                if(incidentDetailBackButtonBooleanIsTablet2) {
                        dirtyFlags |= 0x4L;
                }
                else {
                        dirtyFlags |= 0x2L;
                }
            }
            if((dirtyFlags & 0x1L) != 0) {
                if(incidentDetailLayoutBooleanIsTablet5) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x1L) != 0) {
                if(incidentDetailTopBarBooleanIsTablet8) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x1L) != 0) {
                if(respondNowLayoutBooleanIsTablet11) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

                // These setters run on every pass, so any change other code makes to these styles,
                // titles or icons is overwritten at the next rebind.
                this.buttonResponseStatus.setButtonStyle(com.eldarel.ui.appbutton.AppButtonStyle.RED);
                this.buttonResponseStatus.setButtonTitle(this.buttonResponseStatus.getResources().getString(R.string.response_status));
                this.buttonViewLocation.setButtonStyle(com.eldarel.ui.appbutton.AppButtonStyle.BLUE);
                this.buttonViewLocation.setButtonTitle(this.buttonViewLocation.getResources().getString(R.string.map_it));
                // On a tablet the back button shows; otherwise it is GONE and takes no space.
                this.incidentDetailBackButton.setVisibility(((incidentDetailBackButtonBooleanIsTablet2) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
                this.incidentDetailBackButton.setAlignment(com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment.LEFT);
                this.incidentDetailBackButton.setImageResource(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.incidentDetailBackButton.getContext(), R.drawable.ic_arrow_back));
                // On a tablet the background is the tablet_section_container drawable. Otherwise
                // it is the screen_background_color value fetched with getColorFromResource, and
                // either choice is handed to setBackground.
                com.eldarel.ui.BindingsKt.setBackground(this.incidentDetailLayout, ((incidentDetailLayoutBooleanIsTablet5) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(this.incidentDetailLayout.getContext(), R.drawable.tablet_section_container)) : (getColorFromResource(incidentDetailLayout, R.color.screen_background_color))));
                // The section bar follows the same rule as the back button: VISIBLE on a tablet
                // and GONE elsewhere.
                this.incidentDetailTopBar.setVisibility(((incidentDetailTopBarBooleanIsTablet8) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
                this.incidentDetailTopBar.setTitle(this.incidentDetailTopBar.getResources().getString(R.string.txt_incident_notification_detail));
                // Hidden unconditionally. A screen that shows this button must do so again after
                // each rebind, since the next pass sets it GONE.
                this.nowRespondingOptionsButton.setVisibility(android.view.View.GONE);
                this.nowRespondingOptionsButton.setAlignment(com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment.RIGHT);
                this.nowRespondingOptionsButton.setImageResource(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.nowRespondingOptionsButton.getContext(), R.drawable.ic_action_filter));
                // Same as the options button: GONE on every pass, whatever the device.
                this.refreshButtonRadE.setVisibility(android.view.View.GONE);
                this.refreshButtonRadE.setAlignment(com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment.RIGHT);
                this.refreshButtonRadE.setImageResource(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.refreshButtonRadE.getContext(), R.drawable.ic_action_refresh));
            // Inverse of the tablet rule: GONE on a tablet and VISIBLE on other devices. For
            // example, with isTablet true the back button and top bar show while this layout
            // hides.
            this.respondNowLayout.setVisibility(((respondNowLayoutBooleanIsTablet11) ? (android.view.View.GONE) : (android.view.View.VISIBLE)));
        }
    }
}
