/*
 * Builds the concrete binding for one digital alert list row. mapBindings walks the row into a
 * fourteen-slot array, putting the root FrameLayout in slot 0 and the thirteen views of the id
 * table in slots 1 to 13. The private constructor casts each slot into the parent's fields. With
 * nothing bound from data, the dirty flag is the only state: invalidateAll sets it and
 * executeBindings clears it.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class DigitalAlertListItemBindingImpl extends DigitalAlertListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers come from this table, not from the constructor's argument order. For
        // example, txtDirection is slot 10 yet the thirteenth view argument, coming after
        // txtDescriptionNoConsist in slot 12.
        sViewsWithIds.put(R.id.contentLayout, 1);
        sViewsWithIds.put(R.id.lytTitleTile, 2);
        sViewsWithIds.put(R.id.ivIconType, 3);
        sViewsWithIds.put(R.id.txtType, 4);
        sViewsWithIds.put(R.id.layoutCompany, 5);
        sViewsWithIds.put(R.id.tvLbTitleCompany, 6);
        sViewsWithIds.put(R.id.tvTitleCompany, 7);
        sViewsWithIds.put(R.id.txtDate, 8);
        sViewsWithIds.put(R.id.digitalAlertDetailContainer, 9);
        sViewsWithIds.put(R.id.txtDirection, 10);
        sViewsWithIds.put(R.id.txtDescription, 11);
        sViewsWithIds.put(R.id.txtDescriptionNoConsist, 12);
        sViewsWithIds.put(R.id.btnDetails, 13);
    }

    public DigitalAlertListItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is one more than the highest slot, 13, so every listed view has a place in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private DigitalAlertListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.eldarel.ui.appbutton.AppButton) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the root's tag before the binding is recorded on the root by setRootTag.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags, so hasPendingBindings reports false afterwards until the next
        // invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
