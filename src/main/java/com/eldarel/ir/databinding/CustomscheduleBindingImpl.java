/*
 * Implements the customschedule binding. Its single pass configures the section bar button, the
 * layout background, the table and the tablet section bar. The constructor fills the parent's
 * fields from mapBindings, clears the tags of the four views found by tag, and marks flag 0x1.
 * executeBindings reads R.bool.isTablet from resources and uses it to choose the background and
 * whether the section bar is shown. Nothing observable is declared, so a further pass runs only
 * after invalidateAll.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class CustomscheduleBindingImpl extends CustomscheduleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the three buttons are found by id. Slots 0 to 3 hold the root layout, the section
        // bar, the bar button and the table, and these are located by tag.
        sViewsWithIds.put(R.id.customschedule_button_rigth, 4);
        sViewsWithIds.put(R.id.customschedule_button_left, 5);
        sViewsWithIds.put(R.id.customschedule_button_date, 6);
    }

    public CustomscheduleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, indices 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CustomscheduleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[4]
            , (com.eldarel.ui.apptableview.AppTableView) bindings[3]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBar) bindings[1]
            );
        // Removes the tags that mapBindings used to find these four views. The id-mapped buttons
        // are left untouched.
        this.customScheduleBarImageButton.setTag(null);
        this.customScheduleLayout.setTag(null);
        this.tableViewCustomSchedule.setTag(null);
        this.tabletSectionBarCustomSchedule.setTag(null);
        // Records this binding on the root, then marks flag 0x1 so that the first pass applies
        // every static value.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit that invalidation sets. The branch bits 0x2 to 0x10 are only
                // written into the local copy inside executeBindings.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is stored; true is returned for any id and object.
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
            // The flags are copied and cleared under the lock, so an invalidation made during the
            // pass schedules another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults for the case where flag 0x1 is clear. In that case the second block also skips,
        // so none of these values is read.
        boolean customScheduleLayoutIsTablet = false;
        boolean tabletSectionBarCustomScheduleIsTablet = false;
        android.graphics.drawable.Drawable customScheduleBarImageButtonImage = null;
        java.lang.Object customScheduleLayoutBackground = null;
        java.lang.String tabletSectionBarCustomScheduleTitle = null;

        if ((dirtyFlags & 0x1L) != 0) {


                // read customScheduleLayout.Resources.getBoolean(R.bool.isTablet)
                customScheduleLayoutIsTablet = customScheduleLayout.getResources().getBoolean(R.bool.isTablet);
                // read tabletSectionBarCustomSchedule.Resources.getBoolean(R.bool.isTablet)
                tabletSectionBarCustomScheduleIsTablet = tabletSectionBarCustomSchedule.getResources().getBoolean(R.bool.isTablet);
            // Records the branch taken in the local flag copy. On a tablet the value ends as
            // 0x1|0x4|0x10 = 0x15; on a phone it ends as 0x1|0x2|0x8 = 0xB.
            if((dirtyFlags & 0x1L) != 0) {
                if(customScheduleLayoutIsTablet) {
                        dirtyFlags |= 0x4L;
                }
                else {
                        dirtyFlags |= 0x2L;
                }
            }
            if((dirtyFlags & 0x1L) != 0) {
                if(tabletSectionBarCustomScheduleIsTablet) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // The button is aligned to the right, and its settings icon is loaded through
            // AppCompatResources with the button's own context.
            this.customScheduleBarImageButton.setAlignment(com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment.RIGHT);
            customScheduleBarImageButtonImage = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.customScheduleBarImageButton.getContext(), R.drawable.ic_action_settings);

            this.customScheduleBarImageButton.setImageResource(customScheduleBarImageButtonImage);
                // tablets use the section container drawable, phones the screen background color
                customScheduleLayoutBackground = customScheduleLayoutIsTablet ?
                    androidx.appcompat.content.res.AppCompatResources.getDrawable(this.customScheduleLayout.getContext(), R.drawable.tablet_section_container) :
                    java.lang.Integer.valueOf(getColorFromResource(this.customScheduleLayout, R.color.screen_background_color));
                // The value is typed Object because the helper receives either a Drawable (tablet)
                // or an Integer color (phone).
                com.eldarel.ui.BindingsKt.setBackground(customScheduleLayout, customScheduleLayoutBackground);
            // Pull-to-refresh is turned off and the header style is set to LARGE on each pass that
            // has flag 0x1.
            this.tableViewCustomSchedule.setEnablePullToRefresh(false);
            this.tableViewCustomSchedule.setHeaderStyle(com.eldarel.ui.apptableview.AppTableViewHeaderStyle.LARGE);

            // Uses GONE rather than INVISIBLE, so on a phone the bar takes no space in the layout;
            // on a tablet it is VISIBLE.
            this.tabletSectionBarCustomSchedule.setVisibility(((tabletSectionBarCustomScheduleIsTablet) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
                // read tabletSectionBarCustomSchedule.Resources.getString(R.string.txt_custom_schedule)
                tabletSectionBarCustomScheduleTitle = tabletSectionBarCustomSchedule.getResources().getString(R.string.txt_custom_schedule);

            // The title string is read from the bar's own resources just before it is set.
            this.tabletSectionBarCustomSchedule.setTitle(tabletSectionBarCustomScheduleTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): all static bindings of the layout
        flag 1 (0x2L): customScheduleLayout.Resources.getBoolean(R.bool.isTablet) == false
        flag 2 (0x4L): customScheduleLayout.Resources.getBoolean(R.bool.isTablet) == true
        flag 3 (0x8L): tabletSectionBarCustomSchedule.Resources.getBoolean(R.bool.isTablet) == false
        flag 4 (0x10L): tabletSectionBarCustomSchedule.Resources.getBoolean(R.bool.isTablet) == true
    flag mapping end*/
}
