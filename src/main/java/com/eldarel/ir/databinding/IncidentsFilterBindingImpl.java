/*
 * Connects the incidents_filter views to an IncidentsFilterBinding and, on each binding pass, sets
 * the filter table and the two buttons to fixed styles. The constructor maps six views, keeps the
 * root ConstraintLayout privately as mboundView0, clears tags and calls invalidateAll.
 * invalidateAll sets bit 0x1 and schedules executeBindings.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class IncidentsFilterBindingImpl extends IncidentsFilterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 4 and 5 come from these ids; slots 0 to 3 complete the six-element array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.incidents_list_container, 4);
        sViewsWithIds.put(R.id.app_button_layout, 5);
    }
    /**
     * The root view at slot 0 has no field in the parent class, so it is held here to clear its
     * tag.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public IncidentsFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private IncidentsFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the table view, and slots 2 and 3 are the two buttons. Slots 4 and 5 are the
        // id-mapped container and button layout, which keep their tags.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (com.eldarel.ui.apptableview.AppTableView) bindings[1]
            , (com.eldarel.ui.appbutton.AppButton) bindings[2]
            , (com.eldarel.ui.appbutton.AppButton) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            );
        this.appTableViewIncidentsFilter.setTag(null);
        this.clearAll.setTag(null);
        this.filterIncidents.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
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
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock makes them one step relative to
        // invalidateAll.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {

            // Unlike the two incident list tables, the filter table turns pull-to-refresh off.
            // clearAll gets the DARK_OUTLINE style while filterIncidents gets DARK.
            this.appTableViewIncidentsFilter.setEnablePullToRefresh(false);
            this.appTableViewIncidentsFilter.setHeaderStyle(com.eldarel.ui.apptableview.AppTableViewHeaderStyle.LARGE);
            this.clearAll.setButtonStyle(com.eldarel.ui.appbutton.AppButtonStyle.DARK_OUTLINE);
            this.filterIncidents.setButtonStyle(com.eldarel.ui.appbutton.AppButtonStyle.DARK);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
