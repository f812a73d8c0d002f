/*
 * Gives typed access to four located views of the fragment_respond_now_incident_picker layout: the
 * paginated incident list, its container, the button row and the save button. Callers inflate the
 * layout or bind an existing root through the static methods. The overloads without a component
 * forward DataBindingUtil.getDefaultComponent() to the deprecated Object-typed variants.
 * ViewDataBinding then creates a concrete subclass, which passes the views into the protected
 * constructor, where each is stored in a final field.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.appbutton.AppButton;
import com.eldarel.ui.paginatedapptableview.PaginatedAppTableView;

/**
 * Holds only the view fields; a subclass locates the views and applies the fixed list and button
 * settings.
 */
public abstract class FragmentRespondNowIncidentPickerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout appButtonLayout;

  @NonNull
  public final PaginatedAppTableView appTableViewRespondNowIncidentPickerIncidentsList;

  @NonNull
  public final RelativeLayout incidentsListContainer;

  @NonNull
  public final AppButton saveIncidentSelection;

  /**
   * Views arrive in field order; _localFieldCount is passed unchanged to ViewDataBinding.
   */
  protected FragmentRespondNowIncidentPickerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout appButtonLayout,
      PaginatedAppTableView appTableViewRespondNowIncidentPickerIncidentsList,
      RelativeLayout incidentsListContainer, AppButton saveIncidentSelection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appButtonLayout = appButtonLayout;
    this.appTableViewRespondNowIncidentPickerIncidentsList = appTableViewRespondNowIncidentPickerIncidentsList;
    this.incidentsListContainer = incidentsListContainer;
    this.saveIncidentSelection = saveIncidentSelection;
  }

  @NonNull
  public static FragmentRespondNowIncidentPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the process-wide default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentRespondNowIncidentPickerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // root gives the layout params; the inflated view joins root only if attachToRoot is true.
    return ViewDataBinding.<FragmentRespondNowIncidentPickerBinding>inflateInternal(inflater, R.layout.fragment_respond_now_incident_picker, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRespondNowIncidentPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentRespondNowIncidentPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with a null parent, so adding the returned root to a hierarchy is left to
    // the caller.
    return ViewDataBinding.<FragmentRespondNowIncidentPickerBinding>inflateInternal(inflater, R.layout.fragment_respond_now_incident_picker, null, false, component);
  }

  @NonNull
  public static FragmentRespondNowIncidentPickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentRespondNowIncidentPickerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated fragment_respond_now_incident_picker layout; the
    // generic result is cast to this type.
    return (FragmentRespondNowIncidentPickerBinding)bind(component, view, R.layout.fragment_respond_now_incident_picker);
  }
}
