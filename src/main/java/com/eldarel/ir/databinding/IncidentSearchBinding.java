/*
 * Exposes the two views of the incident search layout, a table view and a linear layout, and
 * creates the binding either by inflating R.layout.incident_search or by wrapping a root that is
 * already inflated. Overloads without a component pass DataBindingUtil's default component to the
 * deprecated overloads. Those end in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * the layout id.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.apptableview.AppTableView;

public abstract class IncidentSearchBinding extends ViewDataBinding {
  @NonNull
  public final AppTableView listSearchingIncidents;

  @NonNull
  public final LinearLayout searchIncidentsLayout;

  /**
   * Stores both views once. _localFieldCount sets how many observable-field listener slots the
   * superclass reserves.
   */
  protected IncidentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTableView listSearchingIncidents, LinearLayout searchIncidentsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listSearchingIncidents = listSearchingIncidents;
    this.searchIncidentsLayout = searchIncidentsLayout;
  }

  @NonNull
  public static IncidentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true, the inflated root is added to root. When it is false, root only
   * lends layout params.
   */
  @NonNull
  @Deprecated
  public static IncidentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncidentSearchBinding>inflateInternal(inflater, R.layout.incident_search, root, attachToRoot, component);
  }

  @NonNull
  public static IncidentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the XML root are not applied.
   */
  @NonNull
  @Deprecated
  public static IncidentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IncidentSearchBinding>inflateInternal(inflater, R.layout.incident_search, null, false, component);
  }

  public static IncidentSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast expects view to be the root of R.layout.incident_search.
   */
  @Deprecated
  public static IncidentSearchBinding bind(@NonNull View view, @Nullable Object component) {
    return (IncidentSearchBinding)bind(component, view, R.layout.incident_search);
  }
}
