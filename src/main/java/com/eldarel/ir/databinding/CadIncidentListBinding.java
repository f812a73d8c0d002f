/*
 * Holds the two views of cad_incident_list, the paginated incident table and the FrameLayout
 * around it, as public final fields. It also offers the static ways to obtain a binding. The
 * inflate overloads differ only in whether a parent is given and whether the caller supplies a
 * component; the short forms pass DataBindingUtil.getDefaultComponent(). bind wraps a view that
 * was inflated elsewhere. The constructor is called by CadIncidentListBindingImpl with slots from
 * its bindings array.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.eldarel.ir.R;
import com.eldarel.ui.paginatedapptableview.PaginatedAppTableView;

/**
 * Binding for the cad_incident_list layout: the CAD incident table in its container.
 */
public abstract class CadIncidentListBinding extends ViewDataBinding {
  /**
   * Comes from bindings slot 1 in the subclass.
   */
  @NonNull
  public final PaginatedAppTableView appTableViewCADIncidents;

  /**
   * This is the layout's root view, bindings slot 0.
   */
  @NonNull
  public final FrameLayout cadIncidentsListLayout;

  /**
   * The table comes first and the container second; the subclass casts must keep this order.
   */
  protected CadIncidentListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PaginatedAppTableView appTableViewCADIncidents, FrameLayout cadIncidentsListLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appTableViewCADIncidents = appTableViewCADIncidents;
    this.cadIncidentsListLayout = cadIncidentsListLayout;
  }

  @NonNull
  public static CadIncidentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Attaching requires a non-null root. With false, root only shapes the layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static CadIncidentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.cad_incident_list through inflateInternal with the supplied component.
    return (CadIncidentListBinding)ViewDataBinding.<CadIncidentListBinding>inflateInternal(inflater, R.layout.cad_incident_list, root, attachToRoot, component);
  }

  @NonNull
  public static CadIncidentListBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view, so the caller must add getRoot() to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static CadIncidentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (CadIncidentListBinding)ViewDataBinding.<CadIncidentListBinding>inflateInternal(inflater, R.layout.cad_incident_list, null, false, component);
  }

  public static CadIncidentListBinding bind(@NonNull View view) {
    // Intended for a view inflated from cad_incident_list.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static CadIncidentListBinding bind(@NonNull View view, @Nullable Object component) {
    // Passing the layout id lets data binding build the matching binding class for view.
    return (CadIncidentListBinding)bind(component, view, R.layout.cad_incident_list);
  }
}
