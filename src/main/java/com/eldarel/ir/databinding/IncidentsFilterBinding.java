/*
 * Holds the views of the incidents_filter layout and the static factories that inflate it or bind
 * to an existing view. The overloads without a component argument forward DataBindingUtil's
 * default component to the deprecated overloads. Those call ViewDataBinding.inflateInternal or
 * bind with R.layout.incidents_filter and cast the result to this type. A subclass constructor
 * supplies the five views, which are final and stay fixed for the binding's lifetime.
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
import com.eldarel.ui.apptableview.AppTableView;

public abstract class IncidentsFilterBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout appButtonLayout;

  @NonNull
  public final AppTableView appTableViewIncidentsFilter;

  @NonNull
  public final AppButton clearAll;

  @NonNull
  public final AppButton filterIncidents;

  @NonNull
  public final RelativeLayout incidentsListContainer;

  /**
   * Parameter order is appButtonLayout, the table view, clearAll, filterIncidents, then the
   * container. clearAll and filterIncidents share the AppButton type, so swapping them still
   * compiles but binds the wrong buttons.
   */
  protected IncidentsFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout appButtonLayout, AppTableView appTableViewIncidentsFilter, AppButton clearAll,
      AppButton filterIncidents, RelativeLayout incidentsListContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appButtonLayout = appButtonLayout;
    this.appTableViewIncidentsFilter = appTableViewIncidentsFilter;
    this.clearAll = clearAll;
    this.filterIncidents = filterIncidents;
    this.incidentsListContainer = incidentsListContainer;
  }

  /**
   * With attachToRoot true the inflated layout is added to root. Root may be null, in which case
   * nothing is attached.
   */
  @NonNull
  public static IncidentsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static IncidentsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (IncidentsFilterBinding)ViewDataBinding.<IncidentsFilterBinding>inflateInternal(inflater, R.layout.incidents_filter, root, attachToRoot, component);
  }

  /**
   * Same as inflating with a null parent and attachToRoot false.
   */
  @NonNull
  public static IncidentsFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static IncidentsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (IncidentsFilterBinding)ViewDataBinding.<IncidentsFilterBinding>inflateInternal(inflater, R.layout.incidents_filter, null, false, component);
  }

  /**
   * Binds a view that is the root of an already inflated incidents_filter layout; the result is
   * cast to this type.
   */
  public static IncidentsFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static IncidentsFilterBinding bind(@NonNull View view, @Nullable Object component) {
    return (IncidentsFilterBinding)bind(component, view, R.layout.incidents_filter);
  }
}
