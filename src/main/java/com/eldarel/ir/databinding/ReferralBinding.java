/*
 * Exposes the single AppTableView of the referral layout as a typed, final field. It offers static
 * helpers that either inflate R.layout.referral or bind a view already inflated from it, through
 * ViewDataBinding.inflateInternal and ViewDataBinding.bind. The overloads that take no component
 * pass DataBindingUtil.getDefaultComponent().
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

public abstract class ReferralBinding extends ViewDataBinding {
  @NonNull
  public final AppTableView tableViewReferral;

  /**
   * Stores the table view that a subclass has already located.
   */
  protected ReferralBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTableView tableViewReferral) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tableViewReferral = tableViewReferral;
  }

  @NonNull
  public static ReferralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  @NonNull
  public static ReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with a null parent and no attaching, so the caller must add the returned
    // root view somewhere itself.
    return ViewDataBinding.<ReferralBinding>inflateInternal(inflater, R.layout.referral, null, false, component);
  }

  @NonNull
  public static ReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  @NonNull
  public static ReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Parent, when present, provides layout parameters; the root attaches to it only if
    // attachToParent is true.
    return ViewDataBinding.<ReferralBinding>inflateInternal(inflater, R.layout.referral, parent, attachToParent, component);
  }

  public static ReferralBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReferralBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from this layout; the cast assumes the binding returned is of
    // this type.
    return (ReferralBinding)bind(component, view, R.layout.referral);
  }
}
