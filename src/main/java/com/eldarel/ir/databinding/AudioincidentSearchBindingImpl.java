/*
 * Binds audioincident_search, a layout with fifteen views that have ids but no expressions. A
 * static map assigns each id a slot from 1 to 15, and mapBindings fills a sixteen-slot array with
 * slot 0 as the root LinearLayout. The constructor casts the slots into the parent's field order,
 * tags the root and marks itself dirty, and executeBindings only clears the flags.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

/**
 * Binds audioincident_search. The layout has no expressions; its views with ids are found through
 * sViewsWithIds.
 */
public class AudioincidentSearchBindingImpl extends AudioincidentSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each put pairs a view id with its slot, so the slot numbers here must match the indexes
        // read in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.searchincident_starts_row, 1);
        sViewsWithIds.put(R.id.searchincident_starts_date, 2);
        sViewsWithIds.put(R.id.searchincident_ends_row, 3);
        sViewsWithIds.put(R.id.searchincident_ends_date, 4);
        sViewsWithIds.put(R.id.searchBtn, 5);
        sViewsWithIds.put(R.id.searchincident_max_rows, 6);
        sViewsWithIds.put(R.id.MaxRows, 7);
        sViewsWithIds.put(R.id.setMaxRows, 8);
        sViewsWithIds.put(R.id.incident_search_control, 9);
        sViewsWithIds.put(R.id.btn_firstpage, 10);
        sViewsWithIds.put(R.id.btn_leftpage, 11);
        sViewsWithIds.put(R.id.pagecounter, 12);
        sViewsWithIds.put(R.id.btn_rightpage, 13);
        sViewsWithIds.put(R.id.btn_lastpage, 14);
        sViewsWithIds.put(R.id.listviewcontainer, 15);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AudioincidentSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the root in slot 0 plus the fifteen id slots from 1 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private AudioincidentSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts run in the parent's parameter order. For example, the first Button comes from
        // bindings[10] because R.id.btn_firstpage maps to 10, and the last argument, bindings[8],
        // is setMaxRows.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[13]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Button) bindings[8]
            );
        // Slot 0 is the root, kept here because the parent has no field for it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag attaches this binding to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The trailing field initialiser makes mDirtyFlags all ones after super returns, and this
        // call sets it to 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Written under the lock shared with hasPendingBindings and executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending from construction until executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id without storing a value, since no variable is declared.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so false is returned for every field change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under one lock means an invalidateAll that races with this pass is
        // never lost; it either lands before the copy or leaves the flag set again.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
