/*
 * Builds the concrete binding for the digital alert detail layout. The public constructor has
 * mapBindings walk the view tree into an eight-slot array, with slot 0 holding the root
 * RelativeLayout and slots 1 to 7 holding the views listed by id. The private constructor casts
 * each slot into the parent's fields. No expressions are bound, so a single dirty flag is the only
 * state: invalidateAll sets it and schedules a rebind, and executeBindings only clears it.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class DigitalAlertDetailViewBindingImpl extends DigitalAlertDetailViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots in the mapped array. The casts in the private
        // constructor depend on these numbers; for example, R.id.digitalAlertHeaderContainer lands
        // in slot 1 and is cast to AppHeaderCarouselDetail.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.digitalAlertHeaderContainer, 1);
        sViewsWithIds.put(R.id.digitalAlertDate, 2);
        sViewsWithIds.put(R.id.digitalAlertDetailContainer, 3);
        sViewsWithIds.put(R.id.scrollDigitalAlertContainer, 4);
        sViewsWithIds.put(R.id.digitalAlertContainer, 5);
        sViewsWithIds.put(R.id.digitalAlertDetail, 6);
        sViewsWithIds.put(R.id.tvMessage, 7);
    }

    public DigitalAlertDetailViewBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DigitalAlertDetailViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.FrameLayout) bindings[3]
            , (com.eldarel.ui.appheadercarouseldetail.AppHeaderCarouselDetail) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ScrollView) bindings[4]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the tag the layout put on the root for mapping, before setRootTag records this
        // binding on the root.
        this.digitalAlertLayout.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x1 and requests a rebind, replacing the all-ones value that
        // mDirtyFlags got from its initializer once super returned.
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
        // Stores nothing and reports success for any id and value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
