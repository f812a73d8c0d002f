/*
 * Gives typed access to the digital alerts filter screen: the options table, the container around
 * it, a button row, and the clear-all and apply-filter buttons. The binding is made by inflating
 * fragment_filter_digital_alerts or by attaching to an existing root. All inflate overloads call
 * inflateInternal and both bind overloads call the inherited bind, each with
 * R.layout.fragment_filter_digital_alerts. The overloads without a component take
 * DataBindingUtil.getDefaultComponent(). The five final fields are assigned once, in the protected
 * constructor.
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

public abstract class FragmentFilterDigitalAlertsBinding extends ViewDataBinding {
  /**
   * The row holding the two buttons. The Impl finds it by id and never styles it.
   */
  @NonNull
  public final LinearLayout appButtonLayout;

  /**
   * The filter options table, shown with pull-to-refresh turned off and a large header.
   */
  @NonNull
  public final AppTableView appTableViewDigitalAlertsFilter;

  /**
   * The button the Impl styles as DARK_OUTLINE.
   */
  @NonNull
  public final AppButton clearAll;

  /**
   * The RelativeLayout around the options, also found by id only.
   */
  @NonNull
  public final RelativeLayout digitalAlertsFilterOptionsContainer;

  /**
   * The button the Impl styles as DARK.
   */
  @NonNull
  public final AppButton filterDigitalAlerts;

  /**
   * The subclass fills these parameters from slots 5, 1, 2, 4 and 3 in turn.
   */
  protected FragmentFilterDigitalAlertsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout appButtonLayout,
      AppTableView appTableViewDigitalAlertsFilter, AppButton clearAll,
      RelativeLayout digitalAlertsFilterOptionsContainer, AppButton filterDigitalAlerts) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appButtonLayout = appButtonLayout;
    this.appTableViewDigitalAlertsFilter = appTableViewDigitalAlertsFilter;
    this.clearAll = clearAll;
    this.digitalAlertsFilterOptionsContainer = digitalAlertsFilterOptionsContainer;
    this.filterDigitalAlerts = filterDigitalAlerts;
  }

  @NonNull
  public static FragmentFilterDigitalAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. With attachToRoot true and a non-null root, the
    // inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static FragmentFilterDigitalAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id lets the library resolve FragmentFilterDigitalAlertsBindingImpl for the
    // inflated views.
    return ViewDataBinding.<FragmentFilterDigitalAlertsBinding>inflateInternal(inflater, R.layout.fragment_filter_digital_alerts, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFilterDigitalAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static FragmentFilterDigitalAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the inflated root is detached and gets no layout params from a container.
    return ViewDataBinding.<FragmentFilterDigitalAlertsBinding>inflateInternal(inflater, R.layout.fragment_filter_digital_alerts, null, false, component);
  }

  public static FragmentFilterDigitalAlertsBinding bind(@NonNull View view) {
    // Uses the default component. The view must be the root of this filter layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static FragmentFilterDigitalAlertsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the library returning the binding registered for
    // fragment_filter_digital_alerts.
    return (FragmentFilterDigitalAlertsBinding)bind(component, view, R.layout.fragment_filter_digital_alerts);
  }
}
