/*
 * Concrete binding for todayschedule that finds the layout's views, clears their tags, and styles
 * them on the first rebind according to the R.bool.isTablet resource. The constructor maps the
 * tree into an array, hands the slots to the superclass fields, and then calls invalidateAll,
 * which sets bit 0 of mDirtyFlags and schedules executeBindings. executeBindings takes and clears
 * the flags under the object lock, and it sets the background, header style and section bar only
 * when bit 0 was set. setVariable and onFieldChange never set flags, so a later pass changes views
 * only after another invalidateAll.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class TodayscheduleBindingImpl extends TodayscheduleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the bindings array: the right, left and date buttons take
        // slots 3, 4 and 5, while slots 0 to 2 hold views that have no entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.todayschedule_button_rigth, 3);
        sViewsWithIds.put(R.id.todayschedule_button_left, 4);
        sViewsWithIds.put(R.id.todayschedule_button_date, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public TodayscheduleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array size, covering slots 0 through 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TodayscheduleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order rather than slot order, so slot 2
        // becomes tableViewTodaySchedule and slot 3 becomes todayscheduleButtonRigth.
        super(bindingComponent, root, 0
            , (com.eldarel.ui.apptableview.AppTableView) bindings[2]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBar) bindings[1]
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Slots 0 to 2 were located through their view tags, and resetting those tags to null
        // leaves them free.
        this.mboundView0.setTag(null);
        this.tableViewTodaySchedule.setTag(null);
        this.tabletSectionBar.setTag(null);
        // Records this binding on the root view, so a later bind on that view can return it.
        setRootTag(root);
        // Queues the first pass; without this call the tablet styling would never reach the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced rather than ORed, so any earlier bits, including the
                // initial all-ones, collapse to the single full-rebind bit.
                mDirtyFlags = 0x1L;
        }
        // Queues the rebind instead of running it at once, so several invalidations before the
        // pass produce one executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, whichever bits it holds.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are stored here: every id and value is accepted and then dropped.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields (the local field count is 0), no field change can trigger a
        // rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so an invalidateAll that arrives
            // during this pass sets bit 0 again for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isTabletLinearLayout0 = false;
        boolean isTabletTabletSectionBar1 = false;

        // Each view's own Resources are read, but every read targets the same R.bool.isTablet
        // resource.
        if ((dirtyFlags & 0x1L) != 0) {
            // read com.eldarel.ir.R.bool.isTablet
            isTabletLinearLayout0 = mboundView0.getResources().getBoolean(R.bool.isTablet);
            // read com.eldarel.ir.R.bool.isTablet
            isTabletTabletSectionBar1 = tabletSectionBar.getResources().getBoolean(R.bool.isTablet);
        }
        // Records the root's result in the local copy as 0x4 when it is a tablet and 0x2
        // otherwise; the section bar's result goes to 0x10 or 0x8 below.
        if ((dirtyFlags & 0x1L) != 0) {
            if(isTabletLinearLayout0) {
                    dirtyFlags |= 0x4L;
            }
            else {
                    dirtyFlags |= 0x2L;
            }
        }
        if((dirtyFlags & 0x1L) != 0) {
            if(isTabletTabletSectionBar1) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }

        if ((dirtyFlags & 0x1L) != 0) {
            // Example: when isTablet is true, the root receives the tablet_section_container
            // drawable; when it is false, it receives the screen_background_color value as an
            // Integer.
            com.eldarel.ui.BindingsKt.setBackground(this.mboundView0, this.mboundView0.getResources().getBoolean(R.bool.isTablet) ? (android.graphics.drawable.Drawable) androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mboundView0.getContext(), R.drawable.tablet_section_container) : (java.lang.Integer) ViewDataBinding.getColorFromResource(this.mboundView0, R.color.screen_background_color));
            // The header style is LARGE on every device.
            this.tableViewTodaySchedule.setHeaderStyle(com.eldarel.ui.apptableview.AppTableViewHeaderStyle.LARGE);
            // The section bar is VISIBLE only when isTablet is true and GONE otherwise, so it
            // takes no space on other devices.
            this.tabletSectionBar.setVisibility(this.tabletSectionBar.getResources().getBoolean(R.bool.isTablet) ? android.view.View.VISIBLE : android.view.View.GONE);
            this.tabletSectionBar.setTitle(this.tabletSectionBar.getResources().getString(R.string.txt_todays_schedule));
        }
    }
    // dirty flag: bit 0 requests a full rebind, all bits set before the first pass
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
