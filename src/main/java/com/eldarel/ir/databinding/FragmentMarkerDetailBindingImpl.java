/*
 * Concrete binding for fragment_marker_detail, whose root view is itself the AppTableView. The
 * single mapped slot is cast to the table and passed to the parent's public field, so no separate
 * root field exists. A dirty flag guarded by this object's lock is set by invalidateAll, tested by
 * hasPendingBindings and cleared by executeBindings.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ui.apptableview.AppTableView;

public class FragmentMarkerDetailBindingImpl extends FragmentMarkerDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // A single slot, with the table view as root at slot 0, so no id map is needed.
        sViewsWithIds = null;
    }

    /**
     * -1 sets all bits, so the binding is pending until the constructor narrows the flag to 0x1
     * and a pass clears it.
     */
    private long mDirtyFlags = -1L;

    public FragmentMarkerDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 1 holds just the root, which is the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentMarkerDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppTableView) bindings[0]
            );
        // Clearing the table's tag clears the root's tag, because they are the same view.
        this.tableView.setTag(null);
        setRootTag(root);
        // Schedules one pass so hasPendingBindings settles to false after the first frame.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with the only bit in use.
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
        // Any id, known or not, is reported as set without storing anything.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were registered, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The read and reset share one lock so a concurrent invalidateAll is not lost.
            mDirtyFlags = 0;
        }
        // No expressions: nothing to bind.
    }
}
