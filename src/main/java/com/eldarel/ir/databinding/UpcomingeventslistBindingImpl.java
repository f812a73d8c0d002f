/*
 * Concrete binding for R.layout.upcomingeventslist. It maps three slots: the root LinearLayout at
 * 0 and the table view at 1, both found by tag, and the displayed-days label at 2, found by id. It
 * passes null for the four other base fields. The constructor's invalidateAll sets mDirtyFlags to
 * 0x1 and schedules executeBindings. On that pass, and after each later invalidateAll,
 * executeBindings turns on pull-to-refresh and a LARGE header for the table.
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

public class UpcomingeventslistBindingImpl extends UpcomingeventslistBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only the label is found by id, at slot 2; the array built below has three slots, 0–2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lblDisplayedDays, 2);
    }

    public UpcomingeventslistBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private UpcomingeventslistBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The new-event, refresh and search buttons, the title and the top bar are passed as null,
        // so those fields stay null for bindings built by this class and callers must check them
        // before use.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageButton) null
            , (android.widget.ImageButton) null
            , (android.widget.TextView) null
            , (android.widget.RelativeLayout) null
            , (android.widget.TextView) bindings[2]
            , (com.eldarel.ui.apptableview.AppTableView) bindings[1]
            , (android.widget.ImageButton) null
            );
        // Resets the lookup tags of the two tag-located views once mapping is done.
        this.eventsLayout.setTag(null);
        this.listUpcomingevents.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x1, the only bit executeBindings tests.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction or invalidateAll until executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one locked step means an invalidateAll during the pass
        // triggers another pass rather than being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Both table settings are reapplied together on every full rebind.
        if ((dirtyFlags & 0x1L) != 0) {
            this.listUpcomingevents.setEnablePullToRefresh(true);
            this.listUpcomingevents.setHeaderStyle(AppTableViewHeaderStyle.LARGE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
