/*
 * Binds the incident detail header layout to ViewHeaderIncidentDetailBinding. The constructor maps
 * nine slots: the root ConstraintLayout at 0, found by tag and kept privately, and eight child
 * views at slots 1 to 8, found by id. The children go to the base constructor in its parameter
 * order. executeBindings only clears the dirty flags, but invalidateAll and hasPendingBindings
 * still track them so each requested rebind completes.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.eldarel.ir.R;

public class ViewHeaderIncidentDetailBindingImpl extends ViewHeaderIncidentDetailBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The ids fill slots 1 to 8 with no gaps. Slot 0 is the tag-found root, so the array size
        // is 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iconBackHeader, 1);
        sViewsWithIds.put(R.id.buttonExpand, 2);
        sViewsWithIds.put(R.id.linearLayout8, 3);
        sViewsWithIds.put(R.id.headerTitleAndSubtitle, 4);
        sViewsWithIds.put(R.id.headerTitle, 5);
        sViewsWithIds.put(R.id.headerSubtitle, 6);
        sViewsWithIds.put(R.id.recyclerViewRoundedButtons, 7);
        sViewsWithIds.put(R.id.separatorView, 8);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    private long mDirtyFlags = -1;

    public ViewHeaderIncidentDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots, indices 0 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ViewHeaderIncidentDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base takes the views by name order, not slot order. For example, slot 2
        // (buttonExpand) is the first argument and slot 1 (iconBackHeader) the fifth.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
                , (LinearLayout) bindings[4]
                , (ImageView) bindings[1]
                , (LinearLayout) bindings[3]
                , (RecyclerView) bindings[7]
                , (View) bindings[8]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Only the root carries a binding tag here, so it alone has its tag cleared.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules one pass that does nothing but clear the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag; it marks that a pass is owed.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // False once the first pass has run, until invalidateAll is called again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and stores nothing; the layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No flag test is needed because there are no expressions to apply. Clearing the flags is
        // what lets hasPendingBindings return false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
