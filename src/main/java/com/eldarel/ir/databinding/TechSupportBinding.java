/*
 * Base binding for the tech_support layout, exposing its AppTableView and offering static
 * factories that create an instance. Every inflate overload ends in inflateInternal with
 * R.layout.tech_support, filling in the default DataBindingComponent when none is given. The
 * inflater-only form also passes a null parent and attachToRoot false. The bind overloads wrap a
 * view that is already inflated instead of creating a new one.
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

public abstract class TechSupportBinding extends ViewDataBinding {
  @NonNull
  public final AppTableView tableView;

  /**
   * The local field count goes straight to ViewDataBinding, and the subclass passes zero for it.
   */
  protected TechSupportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTableView tableView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tableView = tableView;
  }

  @NonNull
  public static TechSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TechSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TechSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TechSupportBinding>inflateInternal(inflater, R.layout.tech_support, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static TechSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TechSupportBinding>inflateInternal(inflater, R.layout.tech_support, null, false, component);
  }

  /**
   * Binds an existing view using the default component, then casts the result to this type.
   */
  public static TechSupportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TechSupportBinding bind(@NonNull View view, @Nullable Object component) {
    return (TechSupportBinding)bind(component, view, R.layout.tech_support);
  }
}
