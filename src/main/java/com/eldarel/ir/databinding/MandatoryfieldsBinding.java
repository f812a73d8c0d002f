/*
 * Exposes the single table view of the mandatoryfields layout and provides static factories that
 * inflate that layout or bind a view already inflated from it. Factories without a component fill
 * in DataBindingUtil.getDefaultComponent() and delegate to deprecated overloads. Those overloads
 * pass R.layout.mandatoryfields to ViewDataBinding, which creates the matching subclass.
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

public abstract class MandatoryfieldsBinding extends ViewDataBinding {
  @NonNull
  public final AppTableView tableView;

  /**
   * MandatoryfieldsBindingImpl passes 0 for _localFieldCount, as it observes no fields, and hands
   * over the view from slot 1 as tableView.
   */
  protected MandatoryfieldsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTableView tableView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tableView = tableView;
  }

  @NonNull
  public static MandatoryfieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MandatoryfieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root gives the inflated tree its layout params and becomes its parent only when attachToRoot
    // is true.
    return ViewDataBinding.<MandatoryfieldsBinding>inflateInternal(inflater, R.layout.mandatoryfields, root, attachToRoot, component);
  }

  @NonNull
  public static MandatoryfieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MandatoryfieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, leaving placement to the caller.
    return ViewDataBinding.<MandatoryfieldsBinding>inflateInternal(inflater, R.layout.mandatoryfields, null, false, component);
  }

  public static MandatoryfieldsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MandatoryfieldsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on R.layout.mandatoryfields being the id passed with the view.
    return (MandatoryfieldsBinding)bind(component, view, R.layout.mandatoryfields);
  }
}
