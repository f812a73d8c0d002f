/*
 * Typed entry points that inflate the myscheduledetails layout or attach to one already inflated.
 * Each overload either supplies DataBindingUtil's default component and forwards, or passes
 * R.layout.myscheduledetails to the ViewDataBinding base, which builds the concrete binding. The
 * table view is a final field set once by the subclass constructor, so callers reach it without a
 * view lookup.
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

/**
 * Typed holder for R.layout.myscheduledetails: the shift detail screen: its table.
 */
public abstract class MyscheduledetailsBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the view the subclass mapped by id.
   */
  @NonNull
  public final com.eldarel.ui.apptableview.AppTableView tableViewMyScheduleDetails;

  protected MyscheduledetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.eldarel.ui.apptableview.AppTableView tableViewMyScheduleDetails) {
    super(_bindingComponent, _root, _localFieldCount);
    // Stored after super so the base is set up before the field is visible.
    this.tableViewMyScheduleDetails = tableViewMyScheduleDetails;
  }

  @NonNull
  public static MyscheduledetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; when attachToRoot is true the inflated view is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyscheduledetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Takes an explicit component and passes it unchanged with this layout's id to the base
    // inflater.
    return ViewDataBinding.<MyscheduledetailsBinding>inflateInternal(inflater, R.layout.myscheduledetails, root, attachToRoot, component);
  }

  @NonNull
  public static MyscheduledetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyscheduledetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MyscheduledetailsBinding>inflateInternal(inflater, R.layout.myscheduledetails, null, false, component);
  }

  public static MyscheduledetailsBinding bind(@NonNull View view) {
    // The view must be the root of an inflated myscheduledetails layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyscheduledetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The base returns a general binding, which is cast to this type.
    return (MyscheduledetailsBinding)bind(component, view, R.layout.myscheduledetails);
  }
}
