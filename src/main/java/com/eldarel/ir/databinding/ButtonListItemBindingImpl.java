/*
 * Concrete binding for button_list_item. The constructor maps the inflated views into an array,
 * passes the button and the root layout up to ButtonListItemBinding, and then marks itself dirty.
 * There are no variables or observed fields, so each rebind only clears mDirtyFlags.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class ButtonListItemBindingImpl extends ButtonListItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slot 1 of the bindings array. Slot 0 is the root, cast to RelativeLayout below, so
    // mapBindings is asked for 2 slots.
    sViewsWithIds.put(R.id.btnItem, 1);
  }

  private long mDirtyFlags = -1L;
  public ButtonListItemBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ButtonListItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.eldarel.ui.appbutton.AppButton) bindings[1]
        , (android.widget.RelativeLayout) bindings[0]
        );
    // Removes the tag that inflation left on the root, which frees the view's tag for app code.
    this.layout.setTag(null);
    // Stores this binding on the root view so data binding can find it from the view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // One bit is enough because the layout has no variables to track separately.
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
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There are no expressions to evaluate. Zeroing the flags makes hasPendingBindings false
      // until the next invalidateAll.
      mDirtyFlags = 0;
    }
  }
}
