/*
 * Connects the incidentlist_ux views to an IncidentlistUxBinding and applies fixed button and
 * title settings on each binding pass. Construction maps nine views into an array, passes them to
 * the parent, clears their lookup tags, tags the root and calls invalidateAll. invalidateAll sets
 * the single dirty bit 0x1 and schedules executeBindings, which takes and clears the bits under
 * the lock. When 0x1 was set, it loads three drawables and the incidents title and applies them,
 * with RIGHT alignment, to the three buttons and the section bar. No variable or observable field
 * exists, so each pass sets the same values.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class IncidentlistUxBindingImpl extends IncidentlistUxBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 5 to 8 come from these view ids; together with slots 0 to 4 they make up the
     * nine-element array requested below.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tabBar, 5);
        sViewsWithIds.put(R.id.cadIncidentsContainer, 6);
        sViewsWithIds.put(R.id.audioIncidentsContainer, 7);
        sViewsWithIds.put(R.id.digitalAlertsContainer, 8);
    }

    public IncidentlistUxBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * Example of the slot mapping: slot 7, assigned above to R.id.audioIncidentsContainer, becomes
     * the parent's audioIncidentsContainer, and slot 6 becomes cadIncidentsContainer. The parent's
     * parameter order, not the slot order, decides where each view lands.
     */
    private IncidentlistUxBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[8]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton) bindings[2]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton) bindings[3]
            , (com.eldarel.ui.apptabbarview.AppTabBarView) bindings[5]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBar) bindings[1]
            );
        // Slots 0 to 4 have their tags cleared. The four views mapped by id in sViewsWithIds keep
        // their tags untouched.
        this.incidentsFilterButton.setTag(null);
        this.incidentsLayoutRoot.setTag(null);
        this.incidentsRefreshButton.setTag(null);
        this.incidentsSearchButton.setTag(null);
        this.tabletSectionBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwriting the flags with 0x1 instead of OR-ing is enough, because 0x1 is the only bit
     * executeBindings checks.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * The field starts as all ones, so this already reports true before the constructor's
     * invalidateAll runs.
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
     * Returns true for any id and stores nothing; no binding step here reads a variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Nothing is observed, so field changes never mark the binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen together under the lock. A concurrent invalidateAll either
        // lands in this snapshot or leaves 0x1 set for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable incidentsFilterButtonImageResourceImageResourceAndroidContentContextIrRDrawableFilterLinesWithDot = null;
        com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment incidentsFilterButtonAlignmentTabletSectionBarButtonAlignmentRIGHT = null;
        com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment incidentsSearchButtonAlignmentTabletSectionBarButtonAlignmentRIGHT = null;
        android.graphics.drawable.Drawable incidentsRefreshButtonImageResourceImageResourceAndroidContentContextIrRDrawableIcActionRefresh = null;
        android.graphics.drawable.Drawable incidentsSearchButtonImageResourceImageResourceAndroidContentContextIrRDrawableFilterWithDot = null;
        java.lang.String tabletSectionBarTitleTabletSectionBarResourcesStringIncidents = null;
        com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment incidentsRefreshButtonAlignmentTabletSectionBarButtonAlignmentRIGHT = null;

        if ((dirtyFlags & 0x1L) != 0) {


                // Each drawable is loaded through AppCompatResources with the target button's own
                // context.
                incidentsFilterButtonImageResourceImageResourceAndroidContentContextIrRDrawableFilterLinesWithDot = androidx.appcompat.content.res.AppCompatResources.getDrawable(incidentsFilterButton.getContext(), R.drawable.filter_lines_with_dot);

                incidentsFilterButtonAlignmentTabletSectionBarButtonAlignmentRIGHT = com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment.RIGHT;

                incidentsSearchButtonAlignmentTabletSectionBarButtonAlignmentRIGHT = com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment.RIGHT;

                incidentsRefreshButtonImageResourceImageResourceAndroidContentContextIrRDrawableIcActionRefresh = androidx.appcompat.content.res.AppCompatResources.getDrawable(incidentsRefreshButton.getContext(), R.drawable.ic_action_refresh);

                incidentsSearchButtonImageResourceImageResourceAndroidContentContextIrRDrawableFilterWithDot = androidx.appcompat.content.res.AppCompatResources.getDrawable(incidentsSearchButton.getContext(), R.drawable.filter_with_dot);

                // The title string is looked up again on every pass that has bit 0x1 set, through
                // the section bar's current Resources.
                tabletSectionBarTitleTabletSectionBarResourcesStringIncidents = tabletSectionBar.getResources().getString(R.string.incidents);

                incidentsRefreshButtonAlignmentTabletSectionBarButtonAlignmentRIGHT = com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment.RIGHT;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // All three buttons get the same RIGHT alignment, and each alignment is set before
            // that button's image.
            this.incidentsFilterButton.setAlignment(incidentsFilterButtonAlignmentTabletSectionBarButtonAlignmentRIGHT);
            this.incidentsFilterButton.setImageResource(incidentsFilterButtonImageResourceImageResourceAndroidContentContextIrRDrawableFilterLinesWithDot);
            this.incidentsRefreshButton.setAlignment(incidentsRefreshButtonAlignmentTabletSectionBarButtonAlignmentRIGHT);
            this.incidentsRefreshButton.setImageResource(incidentsRefreshButtonImageResourceImageResourceAndroidContentContextIrRDrawableIcActionRefresh);
            this.incidentsSearchButton.setAlignment(incidentsSearchButtonAlignmentTabletSectionBarButtonAlignmentRIGHT);
            this.incidentsSearchButton.setImageResource(incidentsSearchButtonImageResourceImageResourceAndroidContentContextIrRDrawableFilterWithDot);
            this.tabletSectionBar.setTitle(tabletSectionBarTitleTabletSectionBarResourcesStringIncidents);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
