/*
 * Binds a layout made of a root FrameLayout wrapping one AppTableView, with no variables or
 * observable fields. The constructor maps both views, clears their tags and calls invalidateAll,
 * which sets dirty bit 0x1 and requests a rebind. executeBindings then consumes that bit and
 * applies two fixed table settings, and each later invalidateAll applies the same constants again.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewHeaderStyle;

public class SecretSearchBindingImpl extends SecretSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final FrameLayout mboundView0;

    public SecretSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects two views by index, 0 the root FrameLayout and 1 the table view;
        // with no includes and no id-only views, both lookup tables are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SecretSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppTableView) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tableViewSecretSearch.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding reads; setting it replaces the all-ones
                // start value.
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
        // Reports success for any id, since the layout declares no variables to reject.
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
            // Flags are read and cleared in one locked step, so an invalidateAll racing with this
            // call sets 0x1 again and is handled by its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

                this.tableViewSecretSearch.setEnablePullToRefresh(false);
                this.tableViewSecretSearch.setHeaderStyle(AppTableViewHeaderStyle.LARGE);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
