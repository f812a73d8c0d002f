/*
 * Connects the systempermisions view tree to its binding and gives the table a large header on the
 * binding pass that follows each invalidateAll. With no ID map, mapBindings finds both views by
 * their layout tags: the FrameLayout root in slot 0 and the AppTableView in slot 1.
 */
package com.eldarel.ir.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SystempermisionsBindingImpl extends SystempermisionsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because both needed views carry binding tags, so no lookup by ID is required.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    private long mDirtyFlags = -1L;

    public SystempermisionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SystempermisionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.eldarel.ui.apptableview.AppTableView) bindings[1]
            );
        // Assigned after super because this class holds the root FrameLayout itself rather than
        // passing it to the superclass constructor.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and zeroes the flags under the lock. An invalidateAll that arrives while the
            // work below runs then sets a fresh bit and schedules another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            this.tableView.setHeaderStyle(com.eldarel.ui.apptableview.AppTableViewHeaderStyle.LARGE);
        }
    }

}
