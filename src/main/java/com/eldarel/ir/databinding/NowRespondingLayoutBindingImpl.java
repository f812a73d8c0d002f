/*
 * Concrete binding for the now-responding screen: it maps six view slots, clears the tags of the
 * root and the mutual-aid list, and on a full rebind configures that list. One bit in mDirtyFlags,
 * guarded by synchronizing on this, tells executeBindings whether to apply the setup. The
 * constructor calls invalidateAll to set the bit and request the first rebind. Other views are
 * only located here and not changed.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class NowRespondingLayoutBindingImpl extends NowRespondingLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The four id-only views take slots 2 to 5; slot 0 is the root and slot 1 the mutual-aid
        // list.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.nowRespondingAutoRefreshLabel, 2);
        sViewsWithIds.put(R.id.appTabBarView, 3);
        sViewsWithIds.put(R.id.usframelayout, 4);
        sViewsWithIds.put(R.id.mutualaidlayout, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public NowRespondingLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, the mutual-aid list and four views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private NowRespondingLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers follow the superclass parameter order: tab bar 3, container 5, label 2,
        // list 1, frame 4.
        super(bindingComponent, root, 0
            , (com.eldarel.ui.apptabbarview.AppTabBarView) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (com.eldarel.ui.apptableview.AppTableView) bindings[1]
            , (android.widget.FrameLayout) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the two tagged views have their tags cleared; the id-only views keep theirs.
        this.nowrespondinglistMutualaid.setTag(null);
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
        // Ignores the value and reports success for any id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags in the same lock as the read keeps a concurrent invalidateAll for
            // the next pass.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // Unlike the other tables here, this list enables pull-to-refresh and uses the compact
            // header with a counter.
            this.nowrespondinglistMutualaid.setEnablePullToRefresh(true);
            this.nowrespondinglistMutualaid.setHeaderStyle(com.eldarel.ui.apptableview.AppTableViewHeaderStyle.COMPACT_WITH_COUNTER);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
