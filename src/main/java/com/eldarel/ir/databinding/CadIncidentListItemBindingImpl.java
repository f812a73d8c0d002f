/*
 * Concrete binding for cad_incident_list_item. mapBindings fills a six-slot array, the root
 * FrameLayout in slot 0 and the five id'd views in slots 1 to 5. The constructor casts the slots
 * into the parent fields and then starts one rebind. Because nothing is bound by expression,
 * rebinds only clear mDirtyFlags.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

/**
 * Binds cad_incident_list_item. The layout has no expressions; its views with ids are found through
 * sViewsWithIds.
 */
public class CadIncidentListItemBindingImpl extends CadIncidentListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 5 follow the views' listed order. Adding a view here also means raising the 6
        // passed to mapBindings.
        sViewsWithIds.put(R.id.contentLayout, 1);
        sViewsWithIds.put(R.id.ivVerified, 2);
        sViewsWithIds.put(R.id.txtDirection, 3);
        sViewsWithIds.put(R.id.txtDate, 4);
        sViewsWithIds.put(R.id.btnDetails, 5);
    }

    public CadIncidentListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CadIncidentListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot mapping: 5 is btnDetails, 1 contentLayout, 2 ivVerified, 0 layout, 4 txtDate and 3
        // txtDirection.
        super(bindingComponent, root, 0
            , (com.eldarel.ui.appbutton.AppButton) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // The root is the parent's layout field, so the inflation tag is cleared through it.
        this.layout.setTag(null);
        setRootTag(root);
        // Must follow setRootTag so the scheduled pass belongs to a binding that is already
        // reachable from its root.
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
        // Every variable id gets true, with nothing stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and zeroes the flags under the lock shared with invalidateAll.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
