/*
 * Binds the recurrencecontainer layout: it maps the root LinearLayout, the tab bar and the table
 * view, then configures the table view on the first binding pass. invalidateAll sets dirty bit 0x1
 * and schedules a rebind. executeBindings takes and clears the flags under the lock, and applies
 * the table settings only when that bit was set.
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

public class RecurrencecontainerBindingImpl extends RecurrencecontainerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the tab bar is found by id, in slot 2. The table view reaches slot 1 through the
        // binding tag that mapBindings reads, and the root takes slot 0.
        sViewsWithIds.put(R.id.appTabBarView, 2);
    }
    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public RecurrencecontainerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 3 covers slots 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RecurrencecontainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppTabBarView) bindings[2]
            , (AppTableView) bindings[1]
            );
        // Clears the tags that mapping has read from the table view and, below, from the root.
        // setRootTag then ties this binding to the root.
        this.appTableViewRecurrenceContainer.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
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
        // Copies the flags into a local and clears them under the lock, so an invalidateAll racing
        // with this pass is either handled now or left for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both the initial -1L and the 0x1 set by invalidateAll have bit 0x1 set. On the first
        // pass, pull-to-refresh is therefore turned off and the header style is set to LARGE. Once
        // the flags are 0, a later pass skips this block until invalidateAll runs again.
        if ((dirtyFlags & 0x1L) != 0) {
                this.appTableViewRecurrenceContainer.setEnablePullToRefresh(false);
                this.appTableViewRecurrenceContainer.setHeaderStyle(AppTableViewHeaderStyle.LARGE);
        }
    }
}
