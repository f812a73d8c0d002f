/*
 * Concrete binding for the two-buttons layout: mapBindings fills six slots, with the root
 * ConstraintLayout at slot 0 and all five child views found through the id map at slots 1–5. No
 * attribute is bound, so executeBindings only clears the dirty flags. invalidateAll and
 * hasPendingBindings still track the flag, so the binding reports pending work until the first
 * pass has run.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class TwoButtonsAndTextViewWithInputsViewBindingImpl extends TwoButtonsAndTextViewWithInputsViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // All five children are located by id at slots 1–5; none of them carries a binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView10, 1);
        sViewsWithIds.put(R.id.linearLayout5, 2);
        sViewsWithIds.put(R.id.appButtonTwoButtonsAndTextView1, 3);
        sViewsWithIds.put(R.id.appButtonTwoButtonsAndTextView2, 4);
        sViewsWithIds.put(R.id.appLateralTextAndInputTwoButtonsView, 5);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public TwoButtonsAndTextViewWithInputsViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TwoButtonsAndTextViewWithInputsViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are in base parameter order: buttons at slots 3 and 4, the input view at 5,
        // the linear layout at 2 and the text view at 1.
        super(bindingComponent, root, 0
            , (com.eldarel.ui.appbutton.AppButton) bindings[3]
            , (com.eldarel.ui.appbutton.AppButton) bindings[4]
            , (com.eldarel.ui.applateraltextandinput.AppLateralTextAndInput) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Only the root was tagged for mapping, so it is the only view whose tag is reset.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single bit that hasPendingBindings checks until the next pass clears
                // it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work only until the first executeBindings pass has cleared the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to apply, a pass only clears the flags, under the same lock invalidateAll
        // uses.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
