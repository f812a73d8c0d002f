/*
 * Concrete binding for app_input. It maps six views, passes them to the parent constructor in
 * field order, and implements the six setters by writing the parent's bindable fields. setVariable
 * dispatches an integer variable id to the matching setter with a cast. One dirty flag, set by
 * invalidateAll and cleared by executeBindings, decides what hasPendingBindings returns.
 */
package com.eldarel.ir.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class AppInputBindingImpl extends AppInputBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Maps ids to slots for mapBindings. Slot 0, the LinearLayout root, is left out because it is
    // not found by id.
    sViewsWithIds.put(R.id.tvTitle, 1);
    sViewsWithIds.put(R.id.inputContainer, 2);
    sViewsWithIds.put(R.id.inputLeftImage, 3);
    sViewsWithIds.put(R.id.genericInput, 4);
    sViewsWithIds.put(R.id.inputRightImage, 5);
  }

  private long mDirtyFlags = -1L;
  public AppInputBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root plus the five views listed above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private AppInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are reordered to match the parent's parameters: for example, slot 4 becomes
    // genericInput and slot 0 becomes layout.
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[1]
        );
    // Clears the root's tag after mapping; setRootTag then records this binding on the root.
    this.layout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any nonzero value keeps hasPendingBindings true until executeBindings clears it;
      // requestRebind schedules that pass.
      mDirtyFlags = 0x40L;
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
    // variable ids as generated in the BR class
    boolean variableSet = true;
    // Each branch casts variable to its setter's type, so a value of the wrong type for its id
    // throws ClassCastException. A null value passes the cast and is stored as null.
    if (4 == variableId) {
      setInputGravity((java.lang.Integer) variable);
    }
    else if (5 == variableId) {
      setInputHintText((java.lang.String) variable);
    }
    else if (7 == variableId) {
      setInputIconRight((android.graphics.drawable.Drawable) variable);
    }
    else if (8 == variableId) {
      setInputMinHeight((java.lang.Integer) variable);
    }
    else if (6 == variableId) {
      setInputIconLeft((android.graphics.drawable.Drawable) variable);
    }
    else if (9 == variableId) {
      setInputText((java.lang.String) variable);
    }
    else {
      // An unknown id returns false, so the caller can tell that this layout does not take that
      // variable.
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setInputGravity(@Nullable Integer InputGravity) {
    // Only records the value that getInputGravity returns.
    this.mInputGravity = InputGravity;
  }

  @Override
  public void setInputHintText(@Nullable String InputHintText) {
    this.mInputHintText = InputHintText;
  }

  @Override
  public void setInputIconRight(@Nullable Drawable InputIconRight) {
    this.mInputIconRight = InputIconRight;
  }

  @Override
  public void setInputMinHeight(@Nullable Integer InputMinHeight) {
    this.mInputMinHeight = InputMinHeight;
  }

  @Override
  public void setInputIconLeft(@Nullable Drawable InputIconLeft) {
    this.mInputIconLeft = InputIconLeft;
  }

  @Override
  public void setInputText(@Nullable String InputText) {
    // Only records the value that getInputText returns.
    this.mInputText = InputText;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Resets the flag under the same lock that invalidateAll uses.
      mDirtyFlags = 0;
    }
  }
}
