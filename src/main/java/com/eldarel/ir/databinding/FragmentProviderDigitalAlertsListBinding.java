/*
 * Typed holder for fragment_provider_digital_alerts_list that exposes three child views as final
 * fields: backButton, tableView and tvTitle. Static entry points inflate the layout or wrap an
 * existing view. Overloads without a component substitute DataBindingUtil.getDefaultComponent()
 * and forward to the deprecated component-taking forms, which call ViewDataBinding.inflateInternal
 * or bind. The concrete subclass locates the three views by id and passes them to the protected
 * constructor in the order of its parameters.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.eldarel.ir.R;
import com.eldarel.ui.apptableview.AppTableView;

/**
 * Binding for the fragment_provider_digital_alerts_list layout: a back button and title above the provider's alerts.
 */
public abstract class FragmentProviderDigitalAlertsListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final AppTableView tableView;

  @NonNull
  public final TextView tvTitle;

  protected FragmentProviderDigitalAlertsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, AppTableView tableView, TextView tvTitle) {
    // The local field count is forwarded unchanged; the concrete class passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.tableView = tableView;
    // The parameter order is backButton, tableView, tvTitle. A subclass must pass its slots in
    // this order, whatever indices the slots use.
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentProviderDigitalAlertsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the result is added to root; otherwise root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentProviderDigitalAlertsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects both the XML to inflate and the binding class the library builds.
    return (FragmentProviderDigitalAlertsListBinding)ViewDataBinding.<FragmentProviderDigitalAlertsListBinding>inflateInternal(inflater, R.layout.fragment_provider_digital_alerts_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProviderDigitalAlertsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentProviderDigitalAlertsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the root's layout params unresolved until the view is placed in a
    // container.
    return (FragmentProviderDigitalAlertsListBinding)ViewDataBinding.<FragmentProviderDigitalAlertsListBinding>inflateInternal(inflater, R.layout.fragment_provider_digital_alerts_list, null, false, component);
  }

  public static FragmentProviderDigitalAlertsListBinding bind(@NonNull View view) {
    // Uses the default component, matching the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentProviderDigitalAlertsListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the view to have been inflated from
    // R.layout.fragment_provider_digital_alerts_list.
    return (FragmentProviderDigitalAlertsListBinding)bind(component, view, R.layout.fragment_provider_digital_alerts_list);
  }
}
