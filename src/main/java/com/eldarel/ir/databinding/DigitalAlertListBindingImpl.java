/*
 * Builds the digital alert list binding and sets up its table once per invalidation. mapBindings
 * fills a three-slot array: slot 0 is the root RelativeLayout, slot 1 is the paginated table found
 * through its tag, and slot 2 is the search bar found by id. executeBindings takes and clears the
 * flags under the lock. If bit 0x1 was set, it applies pull to refresh, the header padding and the
 * LARGE header style.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.apptableview.AppTableViewHeaderStyle;

public class DigitalAlertListBindingImpl extends DigitalAlertListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the search bar is listed by id. The other two views are found by their tags, so the
        // array size is 3.
        sViewsWithIds.put(R.id.searchBarFilterByText, 2);
    }

    public DigitalAlertListBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DigitalAlertListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.eldarel.ui.paginatedapptableview.PaginatedAppTableView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.eldarel.ui.appfilterbytextbar.AppFilterByTextSearchBar) bindings[2]
            );
        // Both tags are cleared once the views are mapped, so neither view keeps the layout's
        // binding tag.
        this.appTableViewDigitalAlerts.setTag(null);
        this.digitalAlertListLayout.setTag(null);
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
        // Flags are copied and zeroed under the lock and used outside it. An invalidateAll that
        // arrives while the table is being set up therefore marks 0x1 again and gets its own
        // rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: right after construction the flags are 0x1, and 0x1 & 0x1 is 1, so the table is
        // configured. A second run with no new invalidation sees 0 and does nothing.
        if ((dirtyFlags & 0x1L) != 0) {

                this.appTableViewDigitalAlerts.setEnablePullToRefresh(true);
                // getDimension returns the resource value converted to pixels as a float, which is
                // what setHeaderTopPadding receives.
                this.appTableViewDigitalAlerts.setHeaderTopPadding(this.appTableViewDigitalAlerts.getResources().getDimension(R.dimen.cad_incidents_list_section_padding));
                this.appTableViewDigitalAlerts.setHeaderStyle(AppTableViewHeaderStyle.LARGE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
