/*
 * Gives typed access to the address layout, exposing one AppTableView named tableView. Inflation
 * goes through inflateInternal with R.layout.address, or bind wraps an existing view. A subclass
 * such as AddressBindingImpl finds the table in the view tree and passes it in through the
 * constructor.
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

public abstract class AddressBinding extends ViewDataBinding {
  /**
   * Assigned once from the view whose id is R.id.tableView.
   */
  @NonNull
  public final AppTableView tableView;

  protected AddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTableView tableView) {
    // Zero observable fields are passed by the subclass.
    super(_bindingComponent, _root, _localFieldCount);
    this.tableView = tableView;
  }

  @NonNull
  public static AddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, which is null if none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AddressBinding>inflateInternal(inflater, R.layout.address, root, attachToRoot, component);
  }

  @NonNull
  public static AddressBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor laid out against a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AddressBinding>inflateInternal(inflater, R.layout.address, null, false, component);
  }

  /**
   * Binds a view that already came from the address layout.
   */
  public static AddressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddressBinding bind(@NonNull View view, @Nullable Object component) {
    return (AddressBinding)bind(component, view, R.layout.address);
  }
}
