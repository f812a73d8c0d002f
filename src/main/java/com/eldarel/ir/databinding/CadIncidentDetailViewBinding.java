/*
 * Exposes the views of cad_incident_detail_view as public final fields and provides the static
 * entry points that build a binding for that layout. Each overload without a component passes
 * DataBindingUtil.getDefaultComponent() to its deprecated twin. That twin either inflates the
 * layout through inflateInternal or wraps an existing view through bind. The subclass
 * CadIncidentDetailViewBindingImpl fills the fields by passing the mapped views to the protected
 * constructor.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.eldarel.ir.R;
import com.eldarel.ui.appheadercarouseldetail.AppHeaderCarouselDetail;

/**
 * Binding for the cad_incident_detail_view layout: the detail header, the date and the incident's message.
 */
public abstract class CadIncidentDetailViewBinding extends ViewDataBinding {
  /**
   * Set once in the constructor. The subclass supplies bindings slot 3 here.
   */
  @NonNull
  public final TextView cadIncidentDetailDate;

  @NonNull
  public final AppHeaderCarouselDetail headerDetailCADIncident;

  @NonNull
  public final TextView incidentDetailMessage;

  @NonNull
  public final TextView tvMessage;

  /**
   * _localFieldCount is the number of observed fields, and the subclass passes 0. The view
   * arguments must line up with the casts in the subclass. Swapping the three TextView arguments
   * would still compile but would bind the wrong views.
   */
  protected CadIncidentDetailViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cadIncidentDetailDate, AppHeaderCarouselDetail headerDetailCADIncident, TextView incidentDetailMessage, TextView tvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cadIncidentDetailDate = cadIncidentDetailDate;
    this.headerDetailCADIncident = headerDetailCADIncident;
    this.incidentDetailMessage = incidentDetailMessage;
    this.tvMessage = tvMessage;
  }

  @NonNull
  public static CadIncidentDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated layout is added to root. With false, root only supplies
    // layout params and the caller adds getRoot() itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static CadIncidentDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.cad_incident_detail_view with the given component and returns the matching
    // binding.
    return (CadIncidentDetailViewBinding)ViewDataBinding.<CadIncidentDetailViewBinding>inflateInternal(inflater, R.layout.cad_incident_detail_view, root, attachToRoot, component);
  }

  @NonNull
  public static CadIncidentDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root view gets no container layout params and is left detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static CadIncidentDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (CadIncidentDetailViewBinding)ViewDataBinding.<CadIncidentDetailViewBinding>inflateInternal(inflater, R.layout.cad_incident_detail_view, null, false, component);
  }

  public static CadIncidentDetailViewBinding bind(@NonNull View view) {
    // The view must already be inflated from cad_incident_detail_view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static CadIncidentDetailViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class wraps the view.
    return (CadIncidentDetailViewBinding)bind(component, view, R.layout.cad_incident_detail_view);
  }
}
