/*
 * Concrete header binding. The constructor maps two tagged views, clears their tags and
 * invalidates. setText, or setVariable with BR.text, records the new string and sets a dirty bit.
 * executeBindings swaps the flags out under the lock and pushes mText into tvTitle through
 * TextViewBindingAdapter whenever the text bit or the rebind-all bit is set.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.eldarel.ir.BR;

public class ListSectionHeaderBindingImpl extends ListSectionHeaderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  /**
   * Starts with all bits set, and the constructor's invalidateAll narrows this to 0x2.
   */
  private long mDirtyFlags = -1L;
  public ListSectionHeaderBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Two slots: the root and tvTitle, both found by their tags.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ListSectionHeaderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // tvTitle's tag was there only so mapBindings could place it in slot 1, so it is cleared after
    // mapping.
    this.tvTitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x2 means rebind everything. It is kept apart from 0x1 (text changed), and both lead
      // to the same update through the 0x3 mask.
      mDirtyFlags = 0x2L;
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
    boolean variableSet = true;
    // BR.text is the only known id; any other id returns false and leaves the binding unchanged.
    if (BR.text == variableId) {
      // A value that is not a String makes this cast throw ClassCastException.
      setText((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setText(@Nullable String Text) {
    this.mText = Text;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Listeners are notified before the rebind runs, so they can read the new value through
    // getText while tvTitle still shows the old one.
    notifyPropertyChanged(BR.text);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a setText that arrives during the pass sets a
      // fresh bit and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String text = mText;
    // Example: after setText("A") alone, the flags are 0x1, 0x1 & 0x3 is nonzero, and tvTitle
    // receives "A". If the flags are 0, the view is left alone.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.tvTitle, text);
    }
  }
}
