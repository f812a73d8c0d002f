/*
 * Concrete binding for app_table_view. It maps three views, passes them to the parent, and
 * implements the three setters by writing the parent's bindable fields. setVariable routes ids 1,
 * 2 and 3 to those setters with casts and rejects any other id. A single dirty flag, set by
 * invalidateAll and cleared by executeBindings, is all that hasPendingBindings checks.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.apptableview.AppTableView;

public class AppTableViewBindingImpl extends AppTableViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Views found by id. Slot 0, the SwipeRefreshLayout root, is left out because it is not found
    // by id.
    sViewsWithIds.put(R.id.tvMessage, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
  }

  private long mDirtyFlags = -1L;
  public AppTableViewBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots: the root, tvMessage and recyclerView.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private AppTableViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are reordered to the parent's parameter order: 2, 0, 1.
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
        , (android.widget.TextView) bindings[1]
        );
    // Clears the root's tag after mapping; setRootTag then records this binding on the root.
    this.swipeRefreshLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any nonzero value keeps hasPendingBindings true until executeBindings clears it;
      // requestRebind schedules that pass.
      mDirtyFlags = 0x8L;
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
    // Each branch casts to its setter's type, so a wrong type for an id throws ClassCastException,
    // while null is stored as null. For example, id 1 with Boolean.TRUE stores TRUE in
    // mEnablePullToRefresh.
    if (3 == variableId) {
      setHeaderTopPadding((java.lang.Float) variable);
    }
    else if (1 == variableId) {
      setEnablePullToRefresh((java.lang.Boolean) variable);
    }
    else if (2 == variableId) {
      setHeaderStyle((com.eldarel.ui.apptableview.AppTableView) variable);
    }
    else {
      // Any other id returns false, which tells the caller this layout does not take that
      // variable.
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setHeaderTopPadding(@Nullable Float HeaderTopPadding) {
    // Only records the value that getHeaderTopPadding returns.
    this.mHeaderTopPadding = HeaderTopPadding;
  }

  @Override
  public void setEnablePullToRefresh(@Nullable Boolean EnablePullToRefresh) {
    this.mEnablePullToRefresh = EnablePullToRefresh;
  }

  @Override
  public void setHeaderStyle(@Nullable AppTableView HeaderStyle) {
    this.mHeaderStyle = HeaderStyle;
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
