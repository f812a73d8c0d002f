/*
 * Concrete binding for the map search bar. Twelve slots are passed to the base class, which
 * exposes them as fields: the ConstraintLayout root in slot 0 and eleven views looked up by id.
 * There are no variables or expressions, so after the constructor's invalidateAll the only work is
 * the dirty-flag cycle. hasPendingBindings stays true until executeBindings clears the flags.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class MapSearchBarBindingImpl extends MapSearchBarBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slot 0 is the root; every other view is found by its id.
    sViewsWithIds.put(R.id.backgroundLayout, 1);
    // Each slot number is an index read in the private constructor, so changing a number here
    // requires changing the matching cast there.
    sViewsWithIds.put(R.id.searchTypeContainer, 2);
    sViewsWithIds.put(R.id.searchTypeIcon, 3);
    sViewsWithIds.put(R.id.switchButton, 4);
    sViewsWithIds.put(R.id.searchField, 5);
    sViewsWithIds.put(R.id.clearTextButton, 6);
    sViewsWithIds.put(R.id.framelayoutCancelButtonContainer, 7);
    sViewsWithIds.put(R.id.cancelButton, 8);
    sViewsWithIds.put(R.id.linearLayoutContainerFloatingButtons, 9);
    sViewsWithIds.put(R.id.roundedButtonMapSearchBar, 10);
    sViewsWithIds.put(R.id.roundedButtonMapSearchBarColapseExpand, 11);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;
  public MapSearchBarBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The count of 12 is one more than the highest slot number, 11, so every mapped index fits in
    // the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private MapSearchBarBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The arguments follow the base constructor's parameter order, not slot order. For example,
    // slot 8 (cancelButton's id) comes second and slot 6 comes third. A wrong index casts the
    // wrong view and fails at run time whenever the types differ.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[1]
        , (com.eldarel.ui.appbutton.AppButton) bindings[8]
        , (android.widget.TextView) bindings[6]
        , (android.widget.FrameLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[9]
        , (com.eldarel.ui.RoundedButton) bindings[10]
        , (com.eldarel.ui.RoundedButton) bindings[11]
        , (android.widget.EditText) bindings[5]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Slot 0 now holds the root, so its mapping tag is cleared.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Replaces the all-ones starting value with flag 0x1 and schedules a pass.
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
    // No variables are declared, so every id is reported as accepted and nothing is stored.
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
      // Clearing is the whole pass, and the copied flags are never read.
      mDirtyFlags = 0;
    }
  }
}
