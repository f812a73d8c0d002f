/*
 * Finds the views of the pager controls layout in one walk of the inflated tree and passes them to
 * the parent constructor. The layout has no variables and no observed fields. The dirty-flag cycle
 * therefore changes no view and only keeps hasPendingBindings accurate: invalidateAll sets a bit,
 * requestRebind schedules executeBindings, and executeBindings clears the bit.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class PagerControlsListItemBindingImpl extends PagerControlsListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the array that mapBindings returns, and slot 0 is the root.
        // For example, btnFirstPage lands in bindings[1] and tvPageCounter in bindings[3].
        sViewsWithIds.put(R.id.btnFirstPage, 1);
        sViewsWithIds.put(R.id.btnLeftPage, 2);
        sViewsWithIds.put(R.id.tvPageCounter, 3);
        sViewsWithIds.put(R.id.btnLastPage, 4);
        sViewsWithIds.put(R.id.btnRightPage, 5);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public PagerControlsListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 6 covers the root in slot 0 plus the five id slots from 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PagerControlsListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[1]
            , (Button) bindings[4]
            , (Button) bindings[2]
            , (Button) bindings[5]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[3]
            );
        // Clears the root's tag once mapping has read it. setRootTag then ties this binding to the
        // root so that binding lookups on that view can find it again.
        this.layout.setTag(null);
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
        // With a local field count of 0 nothing is observed, so no field change ever requests a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
