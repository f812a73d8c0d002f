/*
 * Builds the do not disturb settings binding and configures its table when bindings run. With no
 * id table, mapBindings finds both views through their tags: the LinearLayout root lands in slot 0
 * and the AppTableView in slot 1, which is why the array has two slots. invalidateAll sets bit 0x1
 * and requests a rebind. executeBindings then turns pull to refresh off and sets the LARGE header
 * style.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ui.apptableview.AppTableViewHeaderStyle;

public class DoNotDistubSettingsBindingImpl extends DoNotDistubSettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Keeps the root, which the parent class exposes no field for, so its tag can be cleared here.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DoNotDistubSettingsBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private DoNotDistubSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.eldarel.ui.apptableview.AppTableView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tableViewDoNotDisturbSettings.setTag(null);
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
            // Copying and zeroing the flags under the lock lets a concurrent invalidateAll mark
            // 0x1 again and schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: the flags are 0x1 after construction, and 0x1 & 0x1 is nonzero, so both
        // settings apply. A later run without invalidation sees 0 and skips them.
        if ((dirtyFlags & 0x1L) != 0) {

                this.tableViewDoNotDisturbSettings.setEnablePullToRefresh(false);
                this.tableViewDoNotDisturbSettings.setHeaderStyle(AppTableViewHeaderStyle.LARGE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
