/*
 * Holds a typed reference to the one AppTableView in the emergencycontactinformation layout. The
 * inflate overloads call ViewDataBinding.inflateInternal with that layout id, and the bind
 * overloads recover the binding from a view already inflated from it. The overloads without a
 * component supply DataBindingUtil.getDefaultComponent(). The root FrameLayout has no field here;
 * the implementation class keeps it privately.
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

public abstract class EmergencycontactinformationBinding extends ViewDataBinding {
  /**
   * The table at slot 1 of the mapped views; it is the only view exposed to callers.
   */
  @NonNull
  public final AppTableView tableViewEmergencyContactInformation;

  /**
   * _localFieldCount goes to ViewDataBinding for observable fields; the implementation class
   * passes 0.
   */
  protected EmergencycontactinformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppTableView tableViewEmergencyContactInformation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tableViewEmergencyContactInformation = tableViewEmergencyContactInformation;
  }

  @NonNull
  public static EmergencycontactinformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only lends layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EmergencycontactinformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EmergencycontactinformationBinding>inflateInternal(inflater, R.layout.emergencycontactinformation, root, attachToRoot, component);
  }

  @NonNull
  public static EmergencycontactinformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EmergencycontactinformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the returned tree is detached.
    return ViewDataBinding.<EmergencycontactinformationBinding>inflateInternal(inflater, R.layout.emergencycontactinformation, null, false, component);
  }

  public static EmergencycontactinformationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EmergencycontactinformationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id makes ViewDataBinding return a binding of this layout, so the cast holds.
    return (EmergencycontactinformationBinding)bind(component, view, R.layout.emergencycontactinformation);
  }
}
