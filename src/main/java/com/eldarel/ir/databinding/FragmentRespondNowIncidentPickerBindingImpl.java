/*
 * Locates the views of the incident picker layout, hands them to the parent's fields, and applies
 * fixed settings to the list and the save button. mapBindings fills a 5-slot array. Slot 0 is the
 * root ConstraintLayout, slots 1 and 2 are the tagged list and save button, and slots 3 and 4 are
 * the container and button row from the static id table. The constructor ends with invalidateAll,
 * so the first executeBindings applies the settings. After that, the cleared flag makes further
 * rebinds do nothing until the next invalidateAll.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class FragmentRespondNowIncidentPickerBindingImpl extends FragmentRespondNowIncidentPickerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.incidents_list_container, 3);
        sViewsWithIds.put(R.id.app_button_layout, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentRespondNowIncidentPickerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 covers root slot 0, tagged slots 1 and 2, and id slots 3 and 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentRespondNowIncidentPickerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (com.eldarel.ui.paginatedapptableview.PaginatedAppTableView) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.eldarel.ui.appbutton.AppButton) bindings[2]
            );
        // Tags on the list, the root and the save button are cleared once the views are found.
        this.appTableViewRespondNowIncidentPickerIncidentsList.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.saveIncidentSelection.setTag(null);
        setRootTag(root);
        // Sets flag 0x1 and schedules the first executeBindings.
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
            // Nonzero from construction until executeBindings runs, and again after each
            // invalidateAll.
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
            // Flags are read and reset together under the lock, so a concurrent invalidateAll is
            // not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {

                this.appTableViewRespondNowIncidentPickerIncidentsList.setEnablePullToRefresh(false);
                this.appTableViewRespondNowIncidentPickerIncidentsList.setHeaderStyle(com.eldarel.ui.apptableview.AppTableViewHeaderStyle.LARGE);
                this.saveIncidentSelection.setButtonStyle(com.eldarel.ui.appbutton.AppButtonStyle.DARK);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
