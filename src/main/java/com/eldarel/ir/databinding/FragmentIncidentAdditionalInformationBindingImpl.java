/*
 * Concrete binding for the additional-information layout. The constructor locates six views in one
 * pass, clears their lookup tags, then schedules a first rebind. The only bound work is constant
 * setup of templatesList, which executeBindings applies when dirty bit 0x1 is set. There are no
 * variables or observed fields, so later passes do nothing unless invalidateAll runs again.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class FragmentIncidentAdditionalInformationBindingImpl extends FragmentIncidentAdditionalInformationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the bindings array. Slot 0, the root, and slot 1,
        // templatesList, are absent because they are found through their binding tags rather than
        // by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvNoInformation, 2);
        sViewsWithIds.put(R.id.layoutInformation, 3);
        sViewsWithIds.put(R.id.ivRapidSOSName, 4);
        sViewsWithIds.put(R.id.tvRefreshMessage, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentIncidentAdditionalInformationBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover indices 0 through 5. sIncludes is null because this layout pulls in no
        // other layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentIncidentAdditionalInformationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (com.eldarel.ui.apptableview.AppTableView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        // This all-ones value is replaced by 0x1 when invalidateAll runs a few lines below.
        this.mDirtyFlags = 0xffffffffffffffffL;
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The lookup tags have served their purpose once the views are mapped, so they are
        // cleared.
        this.mboundView0.setTag(null);
        this.templatesList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the bit rather than ORing it, because 0x1 is the only flag this binding
                // uses. requestRebind then schedules executeBindings.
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

    /**
     * No variables exist; every id and value is ignored and true is returned.
     */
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared together under the lock, so an invalidation that arrives
            // during this pass is kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs after construction and after each invalidateAll: it turns off pull-to-refresh and
        // selects the LARGE header style.
        if ((dirtyFlags & 0x1L) != 0) {
            this.templatesList.setEnablePullToRefresh(false);
            this.templatesList.setHeaderStyle(com.eldarel.ui.apptableview.AppTableViewHeaderStyle.LARGE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
