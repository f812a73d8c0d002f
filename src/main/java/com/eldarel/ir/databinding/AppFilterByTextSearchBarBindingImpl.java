/*
 * Concrete binding for the search bar layout. It maps the inflated views into an array, passes
 * them to the parent constructor and keeps a single dirty flag. Nothing is bound to the views, so
 * executeBindings only clears the flag that invalidateAll set.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class AppFilterByTextSearchBarBindingImpl extends AppFilterByTextSearchBarBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Views found by id, each with its slot in the bindings array; slot 0 is the root, which is
    // not listed here.
    sViewsWithIds.put(R.id.containerIcon, 1);
    sViewsWithIds.put(R.id.icSearchByTextSearchBar, 2);
    sViewsWithIds.put(R.id.searchField, 3);
  }

  /**
   * Starts with every bit set, so the binding counts as pending from the moment it exists.
   */
  private long mDirtyFlags = -1L;
  public AppFilterByTextSearchBarBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks root and fills four slots, which the private constructor casts into the
    // parent's fields.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private AppFilterByTextSearchBarBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.EditText) bindings[3]
        );
    // Clears the root's tag after mapping, then setRootTag records this binding on the root view
    // so it can be looked up from the view later.
    this.appFilterByTextSearchBarParentLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any nonzero value makes hasPendingBindings return true until executeBindings runs;
      // requestRebind schedules that run.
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
    // Reports every variable id as handled and stores nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Resets the flag under the same lock that invalidateAll uses, so the two never interleave.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
