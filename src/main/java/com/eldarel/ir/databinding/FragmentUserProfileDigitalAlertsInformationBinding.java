/*
 * Gives typed access to the single AppTableView of the
 * fragment_user_profile_digital_alerts_information layout. Static inflate and bind methods produce
 * the binding. The ones without a component forward DataBindingUtil.getDefaultComponent() to the
 * deprecated Object-typed overloads. ViewDataBinding creates the concrete subclass, which passes
 * the table to the protected constructor.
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

/**
 * The only view field is the table, which the subclass also uses as the layout's root.
 */
public abstract class FragmentUserProfileDigitalAlertsInformationBinding extends ViewDataBinding {
  @NonNull
  public final AppTableView tableView;

  /**
   * _localFieldCount is handed unchanged to ViewDataBinding.
   */
  protected FragmentUserProfileDigitalAlertsInformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppTableView tableView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tableView = tableView;
  }

  @NonNull
  public static FragmentUserProfileDigitalAlertsInformationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentUserProfileDigitalAlertsInformationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with a null parent and no attaching; placing the returned table is up to the
    // caller.
    return ViewDataBinding.<FragmentUserProfileDigitalAlertsInformationBinding>inflateInternal(inflater, R.layout.fragment_user_profile_digital_alerts_information, null, false, component);
  }

  @NonNull
  public static FragmentUserProfileDigitalAlertsInformationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentUserProfileDigitalAlertsInformationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // root supplies the layout params; the table is added to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentUserProfileDigitalAlertsInformationBinding>inflateInternal(inflater, R.layout.fragment_user_profile_digital_alerts_information, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserProfileDigitalAlertsInformationBinding bind(@NonNull View view) {
    // Uses the process-wide default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentUserProfileDigitalAlertsInformationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated fragment_user_profile_digital_alerts_information
    // layout, which is the table itself; the generic result is cast to this type.
    return (FragmentUserProfileDigitalAlertsInformationBinding)bind(component, view, R.layout.fragment_user_profile_digital_alerts_information);
  }
}
