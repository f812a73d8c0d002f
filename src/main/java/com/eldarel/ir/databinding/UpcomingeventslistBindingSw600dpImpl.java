/*
 * Connects an inflated upcoming-events list layout to the view fields of UpcomingeventslistBinding
 * and applies the table's fixed settings. The constructor maps the view tree into an eight-slot
 * array and hands the slots to the superclass in its parameter order. It then marks the binding
 * dirty, so the first executeBindings turns on pull-to-refresh and the large header style on the
 * table. With no variables or observed fields, those two settings are reapplied only after another
 * invalidateAll.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.apptableview.AppTableView;

public class UpcomingeventslistBindingSw600dpImpl extends UpcomingeventslistBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps layout view ids to slots in the bindings array. Slots 2 to 7 are found by id. Slots
        // 0 and 1 are absent here and are reached by their tags. Any index added must stay below
        // 8, the size passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.eventsListTopBar, 2);
        sViewsWithIds.put(R.id.eventsListTitle, 3);
        sViewsWithIds.put(R.id.eventsListRefreshButton, 4);
        sViewsWithIds.put(R.id.eventsListNewButton, 5);
        sViewsWithIds.put(R.id.menu_action_search, 6);
        sViewsWithIds.put(R.id.lblDisplayedDays, 7);
    }

    /**
     * -1 sets every bit, so the binding reports pending work before its first pass. invalidateAll
     * narrows this to bit 0, the only bit executeBindings tests.
     */
    private long mDirtyFlags = -1;

    public UpcomingeventslistBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array length, one slot per mapped view, indices 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private UpcomingeventslistBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields because nothing observable is watched. Each cast must match the slot's
        // view type, and the arguments must follow the superclass parameter order, or construction
        // fails with a ClassCastException.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (ImageButton) bindings[5]
                , (ImageButton) bindings[4]
                , (TextView) bindings[3]
                , (RelativeLayout) bindings[2]
                , (TextView) bindings[7]
                , (AppTableView) bindings[1]
                , (ImageButton) bindings[6]
        );
        // The root layout and the table were found by their binding tags; clearing them leaves
        // those tags free once mapping is done.
        this.eventsLayout.setTag(null);
        this.listUpcomingevents.setTag(null);
        setRootTag(root);
        // Called last so that every view field is assigned before a rebind can run and touch the
        // table.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Guarded because requestRebind can lead to executeBindings on a later frame, which reads
        // and clears the same flags.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any id without storing anything, since the layout declares no
        // variables.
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0 is set by the initial -1 or by invalidateAll; after a pass clears it, nothing here
        // sets it again.
        if ((dirtyFlags & 0x1L) != 0) {
            this.listUpcomingevents.setEnablePullToRefresh(true);
            this.listUpcomingevents.setHeaderStyle(com.eldarel.ui.apptableview.AppTableViewHeaderStyle.LARGE);
        }
    }

}
