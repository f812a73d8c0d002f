/*
 * Exposes the one AppTableView of the residentialplans_layout layout as a typed, final field. It
 * offers static helpers to inflate that layout or bind a view already inflated from it. Each path
 * reaches ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.residentialplans_layout, and passes the default component from DataBindingUtil when
 * none is given.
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

public abstract class ResidentialplansLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppTableView apptableViewResidentialPlanDetail;

  /**
   * Stores the table view that a subclass has already located.
   */
  protected ResidentialplansLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppTableView apptableViewResidentialPlanDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.apptableViewResidentialPlanDetail = apptableViewResidentialPlanDetail;
  }

  @NonNull
  public static ResidentialplansLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  @NonNull
  public static ResidentialplansLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToParent false, the inflated root stays detached until the
    // caller adds it.
    return ViewDataBinding.<ResidentialplansLayoutBinding>inflateInternal(inflater, R.layout.residentialplans_layout, null, false, component);
  }

  @NonNull
  public static ResidentialplansLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  @NonNull
  public static ResidentialplansLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // A given parent supplies layout parameters; the root attaches to it only when attachToParent
    // is true.
    return ViewDataBinding.<ResidentialplansLayoutBinding>inflateInternal(inflater, R.layout.residentialplans_layout, parent, attachToParent, component);
  }

  public static ResidentialplansLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ResidentialplansLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout; the cast assumes the resulting binding is of
    // this type.
    return (ResidentialplansLayoutBinding)bind(component, view, R.layout.residentialplans_layout);
  }
}
