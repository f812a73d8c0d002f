/*
 * Gives typed access to the three views of the digital_alert_list layout: the paginated table, its
 * root RelativeLayout and the text filter search bar. Inflating or binding always goes through
 * ViewDataBinding with R.layout.digital_alert_list, and the resulting subclass passes the found
 * views to the protected constructor. Overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() before forwarding.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.appfilterbytextbar.AppFilterByTextSearchBar;
import com.eldarel.ui.paginatedapptableview.PaginatedAppTableView;

public abstract class DigitalAlertListBinding extends ViewDataBinding {
  @NonNull
  public final PaginatedAppTableView appTableViewDigitalAlerts;

  @NonNull
  public final RelativeLayout digitalAlertListLayout;

  @NonNull
  public final AppFilterByTextSearchBar searchBarFilterByText;

  /**
   * Parameters follow the field names in alphabetical order, and the subclass must pass its mapped
   * views in that same order.
   */
  protected DigitalAlertListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PaginatedAppTableView appTableViewDigitalAlerts, RelativeLayout digitalAlertListLayout,
      AppFilterByTextSearchBar searchBarFilterByText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appTableViewDigitalAlerts = appTableViewDigitalAlerts;
    this.digitalAlertListLayout = digitalAlertListLayout;
    this.searchBarFilterByText = searchBarFilterByText;
  }

  /**
   * When attachToRoot is false, the parent only lends layout parameters and the caller attaches
   * the view later.
   */
  @NonNull
  public static DigitalAlertListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DigitalAlertListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DigitalAlertListBinding>inflateInternal(inflater, R.layout.digital_alert_list, root, attachToRoot, component);
  }

  /**
   * Uses a null parent, so the returned root has no layout parameters taken from a container.
   */
  @NonNull
  public static DigitalAlertListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DigitalAlertListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DigitalAlertListBinding>inflateInternal(inflater, R.layout.digital_alert_list, null, false, component);
  }

  public static DigitalAlertListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DigitalAlertListBinding bind(@NonNull View view, @Nullable Object component) {
    // The component may be null. The cast narrows the base ViewDataBinding that bind returns.
    return (DigitalAlertListBinding)bind(component, view, R.layout.digital_alert_list);
  }
}
