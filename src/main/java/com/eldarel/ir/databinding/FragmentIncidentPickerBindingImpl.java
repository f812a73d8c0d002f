/*
 * Binds the incident-picker layout: a root FrameLayout and a table view, both found through tags.
 * After each invalidateAll it turns pull-to-refresh off on the table and sets its header to the
 * LARGE style. No field or variable is observed, so invalidateAll is the only source of dirty
 * state.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentIncidentPickerBindingImpl extends FragmentIncidentPickerBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no includes and no id map, both slots are filled from view tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.FrameLayout rootFrameLayout;
    /**
     * Starts at -1 and is narrowed to 0x1 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public FragmentIncidentPickerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root and 1 is the table view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentIncidentPickerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.eldarel.ui.apptableview.AppTableView) bindings[1]
            );
        // Tags are cleared on both views after mapping so the app can use them.
        this.rootFrameLayout = (android.widget.FrameLayout) bindings[0];
        this.rootFrameLayout.setTag(null);
        this.tableViewFragmentIncidentPicker.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any pending state is replaced by 0x1, meaning one full rebind.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are applied only when bit 0x1 is set, so they are never pushed on a pass
        // without it.
        boolean tableViewFragmentIncidentPickerEnablePullToRefreshFalse = false;
        com.eldarel.ui.apptableview.AppTableViewHeaderStyle tableViewFragmentIncidentPickerHeaderStyleComPkgUiApptableviewAppTableViewHeaderStyleLARGE = null;

        // For example, the constructor leaves the flags at 0x1, so the first pass computes false
        // and LARGE here and applies them below.
        if ((dirtyFlags & 0x1L) != 0) {

                    // read false
                    tableViewFragmentIncidentPickerEnablePullToRefreshFalse = false;
                    // read com.eldarel.ui.apptableview.AppTableViewHeaderStyle.LARGE
                    tableViewFragmentIncidentPickerHeaderStyleComPkgUiApptableviewAppTableViewHeaderStyleLARGE = com.eldarel.ui.apptableview.AppTableViewHeaderStyle.LARGE;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // Pull-to-refresh is set before the header style on every full rebind.
            this.tableViewFragmentIncidentPicker.setEnablePullToRefresh(tableViewFragmentIncidentPickerEnablePullToRefreshFalse);
            this.tableViewFragmentIncidentPicker.setHeaderStyle(tableViewFragmentIncidentPickerHeaderStyleComPkgUiApptableviewAppTableViewHeaderStyleLARGE);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so any id and value are ignored and true is returned.
        return true;
    }
}
