/*
 * Concrete binding for the input list item layout. mapBindings fills four slots: the LinearLayout
 * root at 0, and app_input, characters_counter and ivInfo at 1 to 3 through the id map. The
 * constructor casts those slots to AppInput, TextView and ImageView and passes them to the parent.
 * With no expressions, binding only sets and clears a dirty flag guarded by this object's lock.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class InputListItemBindingImpl extends InputListItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slot numbers must match the casts in the private constructor, or a view lands in the wrong
    // field.
    sViewsWithIds.put(R.id.app_input, 1);
    sViewsWithIds.put(R.id.characters_counter, 2);
    sViewsWithIds.put(R.id.ivInfo, 3);
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  /**
   * -1 has every bit set, so the binding is pending until the constructor narrows the flag to 0x1
   * and a pass clears it.
   */
  private long mDirtyFlags = -1L;
  public InputListItemBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The size 4 is the root plus the three ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private InputListItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The slots are passed in the order 1, 2, 3, which the parent constructor's parameter order
    // must follow.
    super(bindingComponent, root, 0
        , (com.eldarel.ui.appInput.AppInput) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // The root's plain tag is cleared after lookup; setRootTag then stores this binding on it.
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
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Reports success for any id; nothing is stored.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flag is the entire pass; hasPendingBindings then returns false.
      mDirtyFlags = 0;
    }
  }
}
