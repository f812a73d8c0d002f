/*
 * Declares the binding type for the incident-picker layout, which exposes one table view. Its
 * static helpers inflate R.layout.fragment_incident_picker, attached or detached, or bind a view
 * already inflated from it. The variants without a component argument pass DataBindingUtil's
 * default component.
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

public abstract class FragmentIncidentPickerBinding extends ViewDataBinding {
  @NonNull
  public final AppTableView tableViewFragmentIncidentPicker;

  protected FragmentIncidentPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTableView tableViewFragmentIncidentPicker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tableViewFragmentIncidentPicker = tableViewFragmentIncidentPicker;
  }

  /**
   * When attachToRoot is true, the root must be non-null to receive the inflated view.
   */
  @NonNull
  public static FragmentIncidentPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentIncidentPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is typed as Object here and handed on unchanged to inflateInternal.
    return ViewDataBinding.<FragmentIncidentPickerBinding>inflateInternal(inflater, R.layout.fragment_incident_picker, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIncidentPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentIncidentPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches.
    return ViewDataBinding.<FragmentIncidentPickerBinding>inflateInternal(inflater, R.layout.fragment_incident_picker, null, false, component);
  }

  @NonNull
  public static FragmentIncidentPickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentIncidentPickerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the layout id fixes which binding class is created or found.
    return (FragmentIncidentPickerBinding)bind(component, view, R.layout.fragment_incident_picker);
  }
}
