/*
 * Concrete binding for a layout holding two AppInput fields and three text views. The constructor
 * asks mapBindings for six slots, passes slots 1 to 5 up to the base class and keeps the
 * LinearLayout root from slot 0. No variable or expression is bound, so the dirty flags only mark
 * the binding as pending until the first executeBindings clears them.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class LateralTextViewAndTwoInputsViewBindingImpl extends LateralTextViewAndTwoInputsViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Each id maps to the index mapBindings fills for it; these numbers must match the bindings[1]
    // to bindings[5] casts in the private constructor.
    sViewsWithIds.put(R.id.inputViewLateralTextAndTwoInputs, 1);
    sViewsWithIds.put(R.id.inputViewLateralTextAndTwoInputs2, 2);
    sViewsWithIds.put(R.id.leftTextViewTwoInputs, 3);
    sViewsWithIds.put(R.id.textViewRight1, 4);
    sViewsWithIds.put(R.id.textViewRight2, 5);
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  /**
   * Starts with every bit set; the constructor's invalidateAll replaces it with 0x1, the only flag
   * in use.
   */
  private long mDirtyFlags = -1L;
  public LateralTextViewAndTwoInputsViewBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private LateralTextViewAndTwoInputsViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.eldarel.ui.appInput.AppInput) bindings[1]
        , (com.eldarel.ui.appInput.AppInput) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // The root's tag served only to place it in slot 0 during mapping, so it is cleared here.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the flag and requests a rebind, so hasPendingBindings reports true until
    // executeBindings runs.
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
    // No variables exist here: every id is reported as accepted and nothing is stored.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // With nothing to bind, clearing the flags is the whole pass and ends the pending state.
      mDirtyFlags = 0;
    }
  }
}
