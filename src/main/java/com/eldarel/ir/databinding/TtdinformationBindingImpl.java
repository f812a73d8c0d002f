/*
 * Concrete binding for R.layout.ttdinformation: it maps a six-slot view array into the base fields
 * and sets a LARGE header style on both table views on each full rebind. The root FrameLayout
 * (slot 0) and the two table views (slots 1 and 2) are found by tag; slots 3–5 come from the id
 * map. The constructor ends with invalidateAll, which sets mDirtyFlags to 0x1 and schedules
 * executeBindings. That pass takes a snapshot of the flags and clears them under the instance
 * lock, then applies the styles only if bit 0x1 was set.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.apptableview.AppTableViewHeaderStyle;

public class TtdinformationBindingImpl extends TtdinformationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 3–5 are views found by id, not by tag; the numbers must match the indexes cast in
        // the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ttdTabBarView, 3);
        sViewsWithIds.put(R.id.pagerGroupsLabels, 4);
        sViewsWithIds.put(R.id.textView5, 5);
    }

    // views
    @NonNull
    private final FrameLayout mboundView0;

    public TtdinformationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TtdinformationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are in base parameter order: agency table (slot 1), labels group (4), shared
        // table (2), label (5), tab bar (3).
        super(bindingComponent, root, 0
            , (com.eldarel.ui.apptableview.AppTableView) bindings[1]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.eldarel.ui.apptableview.AppTableView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (com.eldarel.ui.apptabbarview.AppTabBarView) bindings[3]
            );
        // Only tag-located views have their lookup tags reset; the id-located views were never
        // tagged for binding.
        this.agencyTableView.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.sharedTableView.setTag(null);
        setRootTag(root);
        // Ensures the header styles are applied on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x1, the only bit executeBindings checks.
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
        // Returns true for any id without storing the value; no variable is read when binding.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this never requests a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags together under the lock keeps a concurrent invalidateAll
        // from being lost; it simply causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Both table views get the same header style and are updated only on full rebinds.
        if ((dirtyFlags & 0x1L) != 0) {
            this.agencyTableView.setHeaderStyle(AppTableViewHeaderStyle.LARGE);
            this.sharedTableView.setHeaderStyle(AppTableViewHeaderStyle.LARGE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
