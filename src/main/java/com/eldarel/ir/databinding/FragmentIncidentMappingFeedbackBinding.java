/*
 * Declares the binding type for the incident-mapping feedback layout, whose one public view is a
 * table view. Its static methods inflate R.layout.fragment_incident_mapping_feedback or bind an
 * already-inflated view, and the base ViewDataBinding machinery picks the concrete subclass.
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

public abstract class FragmentIncidentMappingFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final AppTableView tableViewIncidentBetaFeedback;

  protected FragmentIncidentMappingFeedbackBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppTableView tableViewIncidentBetaFeedback) {
    // Subclasses pass the number of observed fields; the concrete one passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.tableViewIncidentBetaFeedback = tableViewIncidentBetaFeedback;
  }

  @NonNull
  public static FragmentIncidentMappingFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which may be null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentIncidentMappingFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null root means the view is returned unattached; attachToRoot decides whether it is added
    // to the given parent.
    return ViewDataBinding.<FragmentIncidentMappingFeedbackBinding>inflateInternal(inflater, R.layout.fragment_incident_mapping_feedback, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIncidentMappingFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout parameters from a parent are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentIncidentMappingFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentIncidentMappingFeedbackBinding>inflateInternal(inflater, R.layout.fragment_incident_mapping_feedback, null, false, component);
  }

  @NonNull
  public static FragmentIncidentMappingFeedbackBinding bind(@NonNull View view) {
    // The view must be the root of this layout, since the layout id passed below selects the
    // binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentIncidentMappingFeedbackBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentIncidentMappingFeedbackBinding)bind(component, view, R.layout.fragment_incident_mapping_feedback);
  }
}
