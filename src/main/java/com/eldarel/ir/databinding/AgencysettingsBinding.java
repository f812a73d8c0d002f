/*
 * Gives typed access to the views of the agencysettings layout. The static inflate and bind
 * methods create or attach a binding for R.layout.agencysettings and return it as this abstract
 * type. A subclass finds the AppTableView and hands it to the constructor, which exposes it as a
 * field.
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

public abstract class AgencysettingsBinding extends ViewDataBinding {
  @NonNull
  public final AppTableView tableView;

  protected AgencysettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTableView tableView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tableView = tableView;
  }

  @NonNull
  public static AgencysettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component and delegates to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AgencysettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root; with it false, root only
    // informs the layout parameters.
    return ViewDataBinding.<AgencysettingsBinding>inflateInternal(inflater, R.layout.agencysettings, root, attachToRoot, component);
  }

  @NonNull
  public static AgencysettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AgencysettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent or attaching, so the caller must add the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.<AgencysettingsBinding>inflateInternal(inflater, R.layout.agencysettings, null, false, component);
  }

  public static AgencysettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AgencysettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view. The cast holds only when the view was inflated from the
    // agencysettings layout.
    return (AgencysettingsBinding)bind(component, view, R.layout.agencysettings);
  }
}
