/*
 * Publishes the six views of one cad_incident_list_item row as public final fields: the details
 * button, inner content layout, verified icon, outer FrameLayout, date text and direction text.
 * Adapter code can obtain a binding by inflating the row or by wrapping an already inflated row
 * with bind. The overloads without a component supply DataBindingUtil.getDefaultComponent() and
 * delegate to their deprecated counterparts. CadIncidentListItemBindingImpl provides the
 * constructor arguments from its bindings array.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.eldarel.ir.R;
import com.eldarel.ui.appbutton.AppButton;

/**
 * Binding for the cad_incident_list_item layout: one CAD incident row.
 */
public abstract class CadIncidentListItemBinding extends ViewDataBinding {
  @NonNull
  public final AppButton btnDetails;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Filled from bindings slot 2.
   */
  @NonNull
  public final ImageView ivVerified;

  /**
   * The outer FrameLayout is the root of the row, slot 0.
   */
  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtDirection;

  /**
   * The arguments are ordered alphabetically by field name, not by slot. The two TextView
   * arguments have the same type, so swapping them would compile and bind the date and direction
   * to each other's fields.
   */
  protected CadIncidentListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppButton btnDetails, ConstraintLayout contentLayout, ImageView ivVerified, FrameLayout layout, TextView txtDate, TextView txtDirection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDetails = btnDetails;
    this.contentLayout = contentLayout;
    this.ivVerified = ivVerified;
    this.layout = layout;
    this.txtDate = txtDate;
    this.txtDirection = txtDirection;
  }

  @NonNull
  public static CadIncidentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A row adapter would typically pass its parent with false here, to get correct layout params
    // without attaching the row itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static CadIncidentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.cad_incident_list_item and wraps the result.
    return (CadIncidentListItemBinding)ViewDataBinding.<CadIncidentListItemBinding>inflateInternal(inflater, R.layout.cad_incident_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static CadIncidentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row's layout params are not resolved against a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static CadIncidentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (CadIncidentListItemBinding)ViewDataBinding.<CadIncidentListItemBinding>inflateInternal(inflater, R.layout.cad_incident_list_item, null, false, component);
  }

  public static CadIncidentListItemBinding bind(@NonNull View view) {
    // Use this for a row view that was already inflated from cad_incident_list_item.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static CadIncidentListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id determines which binding class is created for view.
    return (CadIncidentListItemBinding)bind(component, view, R.layout.cad_incident_list_item);
  }
}
