/*
 * Binding for the notifyothers layout, exposing one table view as tableView plus static factories
 * that inflate the layout or attach to an existing instance of it. All factories resolve through
 * ViewDataBinding with R.layout.notifyothers, and the subclass returned fills the final field.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.apptableview.AppTableView;

public abstract class NotifyothersBinding extends ViewDataBinding {
  @NonNull
  public final AppTableView tableView;

  /**
   * Keeps the table view found by the subclass; it is assigned once here and never changes.
   */
  protected NotifyothersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTableView tableView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tableView = tableView;
  }

  @NonNull
  public static NotifyothersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component on. attachToRoot decides whether the inflated view is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NotifyothersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NotifyothersBinding>inflateInternal(inflater, R.layout.notifyothers, root, attachToRoot, component);
  }

  @NonNull
  public static NotifyothersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NotifyothersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and no attach mean the caller must place getRoot() in a container.
    return ViewDataBinding.<NotifyothersBinding>inflateInternal(inflater, R.layout.notifyothers, null, false, component);
  }

  public static NotifyothersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NotifyothersBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view inflated from R.layout.notifyothers.
    return (NotifyothersBinding)bind(component, view, R.layout.notifyothers);
  }
}
