/*
 * Concrete binding for cad_incident_list. The constructor gets a two-slot array from mapBindings,
 * with the root FrameLayout in slot 0 and the table in slot 1. It passes both to
 * CadIncidentListBinding, then clears the root tag, registers itself on the root and requests a
 * rebind. Rebinding only resets mDirtyFlags.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

/**
 * Binds cad_incident_list. The layout has no expressions; its views with ids are found through
 * sViewsWithIds.
 */
public class CadIncidentListBindingImpl extends CadIncidentListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The table takes slot 1, leaving slot 0 for the root. That is why 2 is passed to
        // mapBindings.
        sViewsWithIds.put(R.id.appTableViewCADIncidents, 1);
    }

    public CadIncidentListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private CadIncidentListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The FrameLayout root goes to cadIncidentsListLayout, so no separate root field is
        // needed.
        super(bindingComponent, root, 0
            , (com.eldarel.ui.paginatedapptableview.PaginatedAppTableView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            );
        // Clears the tag left by inflation.
        this.cadIncidentsListLayout.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and schedules a pass, so hasPendingBindings is true until
        // executeBindings runs.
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
        // There are no variables. The id and value are ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets the flags under the shared lock. There is no view to update.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
