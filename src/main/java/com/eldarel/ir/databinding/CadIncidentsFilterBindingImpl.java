/*
 * Concrete binding for cad_incidents_filter. The constructor asks mapBindings for five slots and
 * casts slots 1 to 4 into the parent's fields. It keeps the root LinearLayout from slot 0 in its
 * own field, marks itself as bound on the root, and schedules a first pass. Since the layout binds
 * no data, each pass just zeroes mDirtyFlags.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

/**
 * Binds cad_incidents_filter. The layout has no expressions; its views with ids are found through
 * sViewsWithIds.
 */
public class CadIncidentsFilterBindingImpl extends CadIncidentsFilterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers run 1 to 4, so with the root at 0 the array length is 5.
        sViewsWithIds.put(R.id.selectAllOptionsLayout, 1);
        sViewsWithIds.put(R.id.filterList, 2);
        sViewsWithIds.put(R.id.message, 3);
        sViewsWithIds.put(R.id.loading, 4);
    }
    /**
     * The root is kept here because the parent has no field for it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CadIncidentsFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CadIncidentsFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts by slot: 2 is filterList, 4 loading, 3 message and 1 selectAllOptionsLayout.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.eldarel.ui.CheckBoxListItem) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the inflation tag on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Left until the end so the binding is fully built before a pass is scheduled.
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
        // No variable is defined, yet true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flags under the lock used by hasPendingBindings. No view reads them.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
