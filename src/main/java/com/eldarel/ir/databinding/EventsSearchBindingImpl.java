/*
 * A binding for events_search that has no variables and only applies fixed settings to the events
 * table. The constructor gathers the views with mapBindings into a two-slot array, clears their
 * tags and calls invalidateAll, which sets the single dirty bit and asks for a rebind.
 * executeBindings later reads and clears the flags under the lock, and when that bit is set it
 * turns pull-to-refresh off and sets the large header style. mDirtyFlags is shared by these
 * methods and guarded by synchronizing on the instance.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class EventsSearchBindingImpl extends EventsSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no included layouts and no id map, mapBindings finds both views by their binding
        // tags, which the constructor then clears.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public EventsSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the slot count: slot 0 holds the root LinearLayout and slot 1 holds the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private EventsSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.eldarel.ui.apptableview.AppTableView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.listSearchingEvents.setTag(null);
        this.searchEventsLayout.setTag(null);
        // setRootTag stores this binding on the root, so a later bind or getBinding on that view
        // returns this instance.
        setRootTag(root);
        // Makes the first executeBindings apply the fixed table settings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only bit this binding tests. Assigning it also drops the all-ones
                // starting value.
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
        // There are no variables to set, so every variableId is reported as accepted.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and clears it in one locked step. An invalidateAll that runs during
            // the binding pass sets the bit again, so it gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The bit is set by invalidateAll, so these settings are applied on the first pass and
        // again after each invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {
                this.listSearchingEvents.setEnablePullToRefresh(false);
                this.listSearchingEvents.setHeaderStyle(com.eldarel.ui.apptableview.AppTableViewHeaderStyle.LARGE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
