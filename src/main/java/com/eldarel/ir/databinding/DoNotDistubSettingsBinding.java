/*
 * Gives typed access to the single table view of the do_not_distub_settings layout. The inflate
 * and bind methods route through ViewDataBinding with R.layout.do_not_distub_settings, and the
 * concrete subclass they produce passes the found table to the protected constructor.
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

public abstract class DoNotDistubSettingsBinding extends ViewDataBinding {
  @NonNull
  public final AppTableView tableViewDoNotDisturbSettings;

  /**
   * The root view has no field here; only the table is exposed, and it must be resolved before
   * this runs.
   */
  protected DoNotDistubSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTableView tableViewDoNotDisturbSettings) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tableViewDoNotDisturbSettings = tableViewDoNotDisturbSettings;
  }

  /**
   * Root lends layout parameters, and takes the inflated tree as a child only when attachToRoot is
   * true.
   */
  @NonNull
  public static DoNotDistubSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DoNotDistubSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DoNotDistubSettingsBinding>inflateInternal(inflater, R.layout.do_not_distub_settings, root, attachToRoot, component);
  }

  /**
   * Same as inflating with a null parent and attachToRoot false.
   */
  @NonNull
  public static DoNotDistubSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DoNotDistubSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DoNotDistubSettingsBinding>inflateInternal(inflater, R.layout.do_not_distub_settings, null, false, component);
  }

  /**
   * Binds to an existing root of this layout using the default component.
   */
  public static DoNotDistubSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DoNotDistubSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    return (DoNotDistubSettingsBinding)bind(component, view, R.layout.do_not_distub_settings);
  }
}
