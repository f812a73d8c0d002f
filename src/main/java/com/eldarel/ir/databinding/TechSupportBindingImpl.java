/*
 * Builds the tech_support binding from an inflated view tree and applies its one view setting, a
 * large header style on the table. The constructor maps the root FrameLayout and the table into a
 * two-slot array and clears their tags. It then calls invalidateAll, which sets the dirty bit and
 * schedules executeBindings to push the style.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TechSupportBindingImpl extends TechSupportBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No id table is needed here; mapBindings fills both slots, with the root at 0 and the
        // table at 1.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public TechSupportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private TechSupportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.eldarel.ui.apptableview.AppTableView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tableView.setTag(null);
        setRootTag(root);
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
    protected void executeBindings() {
        // Copies the dirty bits under the lock and clears them, so an invalidateAll that arrives
        // after this point schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

            com.eldarel.ui.apptableview.AppTableViewHeaderStyle largeValue = null;
        if ((dirtyFlags & 0x1L) != 0) {

                    // read com.eldarel.ui.apptableview.AppTableViewHeaderStyle.LARGE
                    largeValue = com.eldarel.ui.apptableview.AppTableViewHeaderStyle.LARGE;
        }
        // Bit 0x1 is what the constructor's invalidateAll sets, so the first pass applies LARGE;
        // later passes do so only after another invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {

                this.tableView.setHeaderStyle(largeValue);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
