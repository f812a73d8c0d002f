/*
 * Concrete binding for the derailment detail layout: the root ScrollView fills slot 0 of a
 * two-slot array, and the LinearLayout with id layout fills slot 1. Apart from clearing the root's
 * tag and registering the binding on the root, it changes no view state. executeBindings only
 * clears mDirtyFlags, so invalidateAll and hasPendingBindings track a pass that alters nothing on
 * screen.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class TrainDerailmentDetailWithCarsListViewBindingImpl extends TrainDerailmentDetailWithCarsListViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 is the LinearLayout, and the root in slot 0 has no id entry here.
        sViewsWithIds.put(R.id.layout, 1);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public TrainDerailmentDetailWithCarsListViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the array size, one slot each for the root and the layout view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private TrainDerailmentDetailWithCarsListViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues one pass, which clears the flags; after that, hasPendingBindings returns false.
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
        // Accepts any variable id and keeps nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, field changes never schedule a pass.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Every flag is cleared without being read, because no view here depends on them.
            mDirtyFlags = 0;
        }
    }
    // dirty flag: bit 0 requests a full rebind, all bits set before the first pass
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
