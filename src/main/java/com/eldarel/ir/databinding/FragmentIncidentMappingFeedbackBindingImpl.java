/*
 * Binds the feedback layout, whose two views are the root FrameLayout and the table view, both
 * found through tags. The only work it ever does is to set the table header to the LARGE style
 * once after each invalidateAll. No field or variable is observed, so nothing but invalidateAll
 * marks it dirty.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentIncidentMappingFeedbackBindingImpl extends FragmentIncidentMappingFeedbackBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both tables are null, so mapBindings fills slots 0 and 1 entirely from view tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.FrameLayout rootFrameLayout;
    /**
     * Starts at -1 (all bits set) and is narrowed to 0x1 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public FragmentIncidentMappingFeedbackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentIncidentMappingFeedbackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.eldarel.ui.apptableview.AppTableView) bindings[1]
            );
        // The root is kept privately and is not exposed through the public base fields.
        this.rootFrameLayout = (android.widget.FrameLayout) bindings[0];
        this.rootFrameLayout.setTag(null);
        this.tableViewIncidentBetaFeedback.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses, and it means one full rebind.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 observed fields, there is never a change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.eldarel.ui.apptableview.AppTableViewHeaderStyle tableViewIncidentBetaFeedbackHeaderStyleComPkgUiApptableviewAppTableViewHeaderStyleLARGE = null;

        // For example, after invalidateAll the flags are 0x1, so the header style is set once and
        // the flags go back to 0 until the next invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {

                    // read com.eldarel.ui.apptableview.AppTableViewHeaderStyle.LARGE
                    tableViewIncidentBetaFeedbackHeaderStyleComPkgUiApptableviewAppTableViewHeaderStyleLARGE = com.eldarel.ui.apptableview.AppTableViewHeaderStyle.LARGE;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            this.tableViewIncidentBetaFeedback.setHeaderStyle(tableViewIncidentBetaFeedbackHeaderStyleComPkgUiApptableviewAppTableViewHeaderStyleLARGE);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so any id and value are ignored and true is returned.
        return true;
    }
}
