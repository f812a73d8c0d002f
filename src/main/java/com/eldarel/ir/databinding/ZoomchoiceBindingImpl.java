/*
 * Fills in the zoom choice binding: the constructor locates the layout's five views by index, and
 * each rebind pass sets the titles of the routing checkbox item and the zoom seek bar item from
 * string resources. invalidateAll sets dirty bit 0x1 and requests a rebind. executeBindings takes
 * and clears that bit under the lock and applies the titles only when it was set.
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

public class ZoomchoiceBindingImpl extends ZoomchoiceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids place the radio group and the options layout in slots 3 and 4; slots 0 to 2 hold the
        // root and the two list items found by their tags.
        sViewsWithIds.put(R.id.appRadioGroup, 3);
        sViewsWithIds.put(R.id.additionalOptionsLayout, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ZoomchoiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, one for each index from 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ZoomchoiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the superclass parameter order, not index order: slot 4 is the options
        // layout and slot 1 the zoom item.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (com.eldarel.ui.appradiogroup.AppRadioGroup) bindings[3]
            , (com.eldarel.ui.CheckBoxListItem) bindings[2]
            , (com.eldarel.ui.TitleAndSeekBarListItem) bindings[1]
            );
        this.displayRoutingLayout.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.zoomLayout.setTag(null);
        setRootTag(root);
        // Queues the first pass, which is what sets both titles.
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
            // Any set bit means a pass is still owed, including the all-ones starting value.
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing under the lock means a concurrent invalidateAll schedules a
            // further pass rather than being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {

            this.displayRoutingLayout.setTitle(displayRoutingLayout.getResources().getString(R.string.display_routing));

            this.zoomLayout.setTitle(zoomLayout.getResources().getString(R.string.zoom));
        }
    }
}
