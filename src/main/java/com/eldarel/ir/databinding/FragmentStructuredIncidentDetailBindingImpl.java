/*
 * Locates the six views of the structured incident detail layout and passes them into the parent's
 * fields; it applies no settings to them. mapBindings fills a 7-slot array in which slot 0 is the
 * root RelativeLayout and slots 1 to 6 come from the id table in the static block. invalidateAll
 * and hasPendingBindings still track flag 0x1, yet executeBindings has nothing to apply.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class FragmentStructuredIncidentDetailBindingImpl extends FragmentStructuredIncidentDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Every located view comes from this table, and the slot numbers match the casts in the
        // constructor; for example, slot 4 is the ScrollView.
        sViewsWithIds.put(R.id.headerStructuredDetailCADIncident, 1);
        sViewsWithIds.put(R.id.recyclerViewStructuredIncidentDetail, 2);
        sViewsWithIds.put(R.id.tvBodyPlainTextDate, 3);
        sViewsWithIds.put(R.id.scrollBodyPlainText, 4);
        sViewsWithIds.put(R.id.tvBodyPlainText, 5);
        sViewsWithIds.put(R.id.tvMessage, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentStructuredIncidentDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 covers root slot 0 and id slots 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentStructuredIncidentDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.eldarel.ui.appheadercarouseldetail.AppHeaderCarouselDetail) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.ScrollView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Only the root's binding tag is cleared, since the other views are found by id.
        this.mboundView0.setTag(null);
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
            // True after construction until the first executeBindings, even though that call
            // changes no view.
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
        // nothing is bound here, so only the dirty flags are cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
