/*
 * Holds the single AppTableView of the incidentinformation layout and the factory methods that
 * create or attach it. The inflate overloads call ViewDataBinding.inflateInternal with
 * R.layout.incidentinformation, and the bind overloads wrap a view already inflated from it.
 * Overloads without a component supply DataBindingUtil.getDefaultComponent().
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

public abstract class IncidentinformationBinding extends ViewDataBinding {
  @NonNull
  public final AppTableView tableView;

  /**
   * Called by a subclass such as IncidentinformationBindingImpl, which passes the table view taken
   * from slot 1 of its bindings array.
   */
  protected IncidentinformationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTableView tableView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tableView = tableView;
  }

  @NonNull
  public static IncidentinformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IncidentinformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<IncidentinformationBinding>inflateInternal(inflater, R.layout.incidentinformation, parent, attachToParent, component);
  }

  /**
   * Inflates without a parent, so the root is returned detached.
   */
  @NonNull
  public static IncidentinformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IncidentinformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IncidentinformationBinding>inflateInternal(inflater, R.layout.incidentinformation, null, false, component);
  }

  @NonNull
  public static IncidentinformationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of ViewDataBinding.bind, which receives R.layout.incidentinformation to pick
   * the binding type.
   */
  @Deprecated
  @NonNull
  public static IncidentinformationBinding bind(@NonNull View view, @Nullable Object component) {
    return (IncidentinformationBinding) bind(component, view, R.layout.incidentinformation);
  }
}
