/*
 * Implements the dialog_map_views binding. The constructor finds the views, clears the tags of the
 * root and the two checkboxes, and marks flag 0x1. executeBindings then reads two strings from
 * resources and sets them as the checkbox titles. No variables or observable fields exist, so
 * titles are reapplied only after invalidateAll.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class DialogMapViewsBindingImpl extends DialogMapViewsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the radio group and the options layout are found by id. Slots 0 to 2, the root and
        // both checkboxes, are found by tag.
        sViewsWithIds.put(R.id.appRadioGroup, 3);
        sViewsWithIds.put(R.id.additionalOptionsLayout, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogMapViewsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, indices 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogMapViewsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (com.eldarel.ui.appradiogroup.AppRadioGroup) bindings[3]
            , (com.eldarel.ui.CheckBoxListItem) bindings[2]
            , (com.eldarel.ui.CheckBoxListItem) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags by which mapBindings located the root and both checkboxes.
        this.poiCheckbox.setTag(null);
        this.usngCheckbox.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 covers both titles, so one invalidation reapplies both.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is stored; true is returned for any id and object.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no outside change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing the flags in one locked step keeps a later invalidation from
            // being lost.
            mDirtyFlags = 0;
        }
        // The strings stay null when flag 0x1 is clear, but then the setTitle block is skipped as
        // well.
        java.lang.String poiCheckboxResourcesGetStringR1 = null;
        java.lang.String usngCheckboxResourcesGetStringR1 = null;

        if ((dirtyFlags & 0x1L) != 0) {


                // read poiCheckbox.Resources.getString(R.string.txt_poi)
                poiCheckboxResourcesGetStringR1 = poiCheckbox.getResources().getString(R.string.txt_poi);
                // read usngCheckbox.Resources.getString(R.string.display_routing)
                usngCheckboxResourcesGetStringR1 = usngCheckbox.getResources().getString(R.string.display_routing);
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Each title is read from that checkbox's own resources: poiCheckbox gets txt_poi and
            // usngCheckbox gets display_routing.
            this.poiCheckbox.setTitle(poiCheckboxResourcesGetStringR1);
            this.usngCheckbox.setTitle(usngCheckboxResourcesGetStringR1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): poiCheckbox.title = poiCheckbox.Resources.getString(R.string.txt_poi)
        usngCheckbox.title = usngCheckbox.Resources.getString(R.string.display_routing)
    flag mapping end*/
}
