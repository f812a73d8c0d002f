/*
 * Concrete binding for the my-schedule layout: it locates the views, clears their tags, and on a
 * rebind applies fixed setup that depends only on resources. Construction maps eleven view slots,
 * passes them to the superclass constructor, then calls invalidateAll so the first executeBindings
 * pass runs. Dirty state is one bit in mDirtyFlags, guarded by synchronizing on this.
 * executeBindings takes and clears that bit and applies every setting only when it was set. No
 * variable or observable field feeds the bindings.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class MyschedulelistBindingImpl extends MyschedulelistBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but are not touched by the setup go to slots 5 to 10. Slots 0 to 4
        // hold the root and the four views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.select_member_button, 5);
        sViewsWithIds.put(R.id.myschedulelist_name, 6);
        sViewsWithIds.put(R.id.myschedulelist_position, 7);
        sViewsWithIds.put(R.id.pagination_controllers_layout, 8);
        sViewsWithIds.put(R.id.pagination_left, 9);
        sViewsWithIds.put(R.id.pagination_right, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MyschedulelistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots cover the root, four bound views and six id-only views. mapBindings walks
        // root once and returns the array that the private constructor casts from.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private MyschedulelistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means the base class tracks no observables. The slot order here must
        // match both the superclass parameter order and the numbers in sViewsWithIds, or the casts
        // fail at run time.
        super(bindingComponent, root, 0
            , (com.eldarel.ui.apptableview.AppTableView) bindings[4]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton) bindings[3]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.ImageButton) bindings[5]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBar) bindings[1]
            );
        // Clearing the tags removes the markers used while mapping and leaves each view's tag free
        // for other use.
        this.appTableViewMyScheduleList.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.myScheduleListConfigurationButton.setTag(null);
        this.myScheduleListNewShiftButton.setTag(null);
        this.tabletSectionBarCustomSchedule.setTag(null);
        // Stores this binding on the root so that a later bind on the same view can find it.
        setRootTag(root);
        // Sets the single dirty bit and schedules the first rebind, which applies the constant
        // setup below.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough because, after the all-ones start value,
                // the field only ever holds 0x1 or 0.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts, including the all-ones value the field starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores the value and reports success for any variable id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the base class that no tracked field change needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so an invalidateAll that runs concurrently either
        // lands before the snapshot or sets the bit again for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isTablet = false;
        boolean isTabletCondition0 = false;
        java.lang.String javaLangStringScheduleName = null;
        // Resources are read only on a full pass. If R.bool.isTablet is true, the local flags
        // become 0x1 | 0x4 | 0x10 = 0x15; if it is false, they become 0x1 | 0x2 | 0x8 = 0xB.
        if ((dirtyFlags & 0x1L) != 0) {

                // read mboundView0.getResources().getBoolean(R.bool.isTablet)
                isTablet = mboundView0.getResources().getBoolean(R.bool.isTablet);
                // read tabletSectionBarCustomSchedule.getResources().getBoolean(R.bool.isTablet)
                isTabletCondition0 = tabletSectionBarCustomSchedule.getResources().getBoolean(R.bool.isTablet);
            // The branch bits go into the local copy only; mDirtyFlags has already been cleared,
            // and the code below tests only 0x1.
            if((dirtyFlags & 0x1L) != 0) {
                if(isTablet) {
                        dirtyFlags |= 0x4L;
                }
                else {
                        dirtyFlags |= 0x2L;
                }
            }
            if((dirtyFlags & 0x1L) != 0) {
                if(isTabletCondition0) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read tabletSectionBarCustomSchedule.getResources().getString(R.string.txt_my_schedule)
                javaLangStringScheduleName = tabletSectionBarCustomSchedule.getResources().getString(R.string.txt_my_schedule);
        }
        if ((dirtyFlags & 0x1L) != 0) {

            this.appTableViewMyScheduleList.setEnablePullToRefresh(false);
            this.appTableViewMyScheduleList.setHeaderStyle(com.eldarel.ui.apptableview.AppTableViewHeaderStyle.LARGE);
            // The argument differs by branch: on a tablet it is the container Drawable, otherwise
            // a boxed Integer color. Both go to the same setBackground helper.
            com.eldarel.ui.BindingsKt.setBackground(this.mboundView0, isTablet ? androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mboundView0.getContext(), R.drawable.tablet_section_container) : java.lang.Integer.valueOf(getColorFromResource(this.mboundView0, R.color.screen_background_color)));
            this.myScheduleListConfigurationButton.setAlignment(com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment.RIGHT);
            this.myScheduleListConfigurationButton.setImageResource(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.myScheduleListConfigurationButton.getContext(), R.drawable.ic_action_settings));
            this.myScheduleListNewShiftButton.setAlignment(com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment.LEFT);
            this.myScheduleListNewShiftButton.setImageResource(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.myScheduleListNewShiftButton.getContext(), R.drawable.ic_action_new));
            // The section bar shows only when isTablet is true. GONE, unlike INVISIBLE, also gives
            // up its space in the layout.
            this.tabletSectionBarCustomSchedule.setVisibility(isTabletCondition0 ? android.view.View.VISIBLE : android.view.View.GONE);
            // The title is the txt_my_schedule string, read through the section bar's own
            // resources.
            this.tabletSectionBarCustomSchedule.setTitle(javaLangStringScheduleName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
        flag 1 (0x2L): !isTablet
        flag 2 (0x4L): isTablet
        flag 3 (0x8L): !isTabletCondition0
        flag 4 (0x10L): isTabletCondition0
    flag mapping end*/
}
