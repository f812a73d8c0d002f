/*
 * Concrete binding for the resources screen. It finds six views by id, plus the root by its tag,
 * and hands the six to the superclass constructor. Construction sets the dirty flag to 0x1 and
 * schedules a bind. executeBindings only clears that flag, so binding never changes a view.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.apptabbarview.AppTabBarView;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.tabletsectionbar.TabletSectionBar;

/**
 * Binds the resources screen. The layout declares no variables, so every view is found by its id
 * and nothing is bound.
 */
public class ResourcesFragmentBindingImpl extends ResourcesFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. mapBindings walks the tree and puts
        // each view carrying a listed id into that slot. Slot 0 stays for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tabletSectionBar, 1);
        sViewsWithIds.put(R.id.appTabBarView, 2);
        sViewsWithIds.put(R.id.iar_resources, 3);
        sViewsWithIds.put(R.id.iarList, 4);
        sViewsWithIds.put(R.id.dept_resources, 5);
        sViewsWithIds.put(R.id.deptList, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ResourcesFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, the root plus six ids; the count must exceed the largest slot used, 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ResourcesFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order: slots 2,
        // 6, 5, 4, 3, then 1. Each cast must match the view type at that id.
        super(bindingComponent, root, 0
            , (AppTabBarView) bindings[2]
            , (AppTableView) bindings[6]
            , (LinearLayout) bindings[5]
            , (AppTableView) bindings[4]
            , (LinearLayout) bindings[3]
            , (TabletSectionBar) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's binding tag after mapBindings has used it to find slot 0.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, turning the all-ones start value into 0x1 and
        // scheduling executeBindings.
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
            // Stays true from construction until executeBindings has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is accepted and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field count 0 means no observable is registered, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Taken under the same lock as invalidateAll, so a concurrent invalidate is not lost.
            mDirtyFlags = 0;
        }
    }
}
