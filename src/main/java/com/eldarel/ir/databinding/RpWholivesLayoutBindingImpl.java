/*
 * Binds a layout made of a root LinearLayout, an AppTableView and an AppTabBarView to typed
 * fields, and configures the table once when bindings run. A single dirty bit is set at
 * construction and by invalidateAll, and executeBindings consumes it. On that pass the table gets
 * pull-to-refresh turned off and a large header style.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.apptabbarview.AppTabBarView;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewHeaderStyle;

public class RpWholivesLayoutBindingImpl extends RpWholivesLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The tab bar has an id but no binding tag, so it is mapped here to slot 2 of the
        // three-slot bindings array.
        sViewsWithIds.put(R.id.rp_tabBarView, 2);
    }
    private long mDirtyFlags = -1L;

    public RpWholivesLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots 0 and 1 come from the tagged root and table views. Slot 2 comes from the id map
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RpWholivesLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppTabBarView) bindings[2]
            , (AppTableView) bindings[1]
            , (LinearLayout) bindings[0]
            );
        // The binding tags are cleared once the views have been captured.
        this.rpTableView.setTag(null);
        this.rpWholivesLayout.setTag(null);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x1 is the only flag in use, so the table settings are applied on the first pass
        // after each invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {
            this.rpTableView.setEnablePullToRefresh(false);
            this.rpTableView.setHeaderStyle(AppTableViewHeaderStyle.LARGE);
        }
    }
}
