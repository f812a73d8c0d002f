/*
 * Concrete binding for the pet item layout, which has no variables and no expressions. It maps 15
 * ids to slots 1–15, keeps root slot 0 for itself, and passes the text views to the superclass.
 * Its dirty flag exists only so pending-binding checks and rebinds complete at once: invalidateAll
 * sets the single bit and executeBindings clears it.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class RpPetItemBindingImpl extends RpPetItemBinding {

    /**
     * No included layouts, so mapBindings binds nothing from includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 1 through 15; slot 0, the root, has no entry.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The slot count 16 passed to mapBindings must remain one above the largest slot here.
        sViewsWithIds.put(R.id.label, 1);
        sViewsWithIds.put(R.id.typeLbl, 2);
        sViewsWithIds.put(R.id.type, 3);
        sViewsWithIds.put(R.id.nameLbl, 4);
        sViewsWithIds.put(R.id.name, 5);
        sViewsWithIds.put(R.id.dangerousLbl, 6);
        sViewsWithIds.put(R.id.dangerous, 7);
        sViewsWithIds.put(R.id.serviceLbl, 8);
        sViewsWithIds.put(R.id.service, 9);
        sViewsWithIds.put(R.id.typelocationLbl, 10);
        sViewsWithIds.put(R.id.typelocation, 11);
        sViewsWithIds.put(R.id.weightLbl, 12);
        sViewsWithIds.put(R.id.weight, 13);
        sViewsWithIds.put(R.id.cagedLbl, 14);
        sViewsWithIds.put(R.id.caged, 15);
    }
    /**
     * Root ConstraintLayout from slot 0, held only here and not exposed through the superclass.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RpPetItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 16-slot array from the root, which the private constructor then
        // unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private RpPetItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order, not slot order; the first argument is slot
        // 15 (caged). A view of another type in any slot fails the cast at construction.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag once mapping is done, before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the only bit so one rebind runs, which then just clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 exists; any nonzero value makes hasPendingBindings true.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until the first executeBindings pass, since the field starts at all ones.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No value is stored and no id is checked, so every call returns true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because the constructor registered zero local fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        // this layout has no bound expressions; only clear the dirty state
        synchronized(this) {
            // Clearing under the lock makes hasPendingBindings false after this pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
