/*
 * Binds the user profile layout to UserprofileBinding and styles its table. The constructor maps a
 * two-slot tree: the root FrameLayout at slot 0 and the table at slot 1, both found by tag because
 * there is no id map. It passes the table to the base, keeps the root privately and requests a
 * first binding. executeBindings then sets the table's header to the large style once per
 * invalidation.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ui.apptableview.AppTableView;

public class UserprofileBindingImpl extends UserprofileBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // No id map: both views carry binding tags, so mapBindings finds them without ids.
        sViewsWithIds = null;
    }
    @NonNull
    private final FrameLayout mboundView0;

    private long mDirtyFlags = -1;

    public UserprofileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: index 0 for the root and index 1 for the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private UserprofileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppTableView) bindings[1]
        );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tableView.setTag(null);
        setRootTag(root);
        // Runs after the fields are assigned, so the pending header style can reach a non-null
        // table.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True until the first executeBindings clears the flags, and again after each
        // invalidateAll.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
        synchronized (this) {
            // The flags are copied and cleared under the lock. An invalidateAll that arrives
            // mid-pass then sets a fresh bit for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only bit 0 exists. It comes from the initial -1 or from invalidateAll, so the header
        // style is reapplied only on those passes.
        if ((dirtyFlags & 0x1L) != 0) {
            this.tableView.setHeaderStyle(com.eldarel.ui.apptableview.AppTableViewHeaderStyle.LARGE);
        }
    }

}
