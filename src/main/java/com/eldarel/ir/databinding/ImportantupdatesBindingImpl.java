/*
 * Binds the important updates layout, a FrameLayout root holding one AppTableView, and sets two
 * table options on the first binding pass. The constructor collects both views through their
 * binding tags, clears those tags, stores itself on the root and calls invalidateAll. The
 * resulting executeBindings pass turns off pull-to-refresh and sets the large header style.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ImportantupdatesBindingImpl extends ImportantupdatesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No views are found by id alone, because the root and the table both carry binding tags.
        // The array therefore needs only 2 entries, slots 0 and 1.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public ImportantupdatesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ImportantupdatesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.eldarel.ui.apptableview.AppTableView) bindings[1]
            );
        this.appTableViewImportantUpdates.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 and schedules the pass that applies the table settings.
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
        // The flags are read and cleared together under the lock, so an invalidateAll that arrives
        // during the pass is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both settings are constants, so they are applied again only when invalidateAll sets bit
        // 0x1 again.
        if ((dirtyFlags & 0x1L) != 0) {
                this.appTableViewImportantUpdates.setEnablePullToRefresh(false);
                this.appTableViewImportantUpdates.setHeaderStyle(com.eldarel.ui.apptableview.AppTableViewHeaderStyle.LARGE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL; 
}
