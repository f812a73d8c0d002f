/*
 * Holds typed references to the eventdetail layout's root LinearLayout and its AppTableView. The
 * inflate overloads call ViewDataBinding.inflateInternal with that layout id, and the bind
 * overloads recover the binding from an already inflated view. The overloads without a component
 * pass DataBindingUtil.getDefaultComponent().
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.apptableview.AppTableView;

public abstract class EventdetailBinding extends ViewDataBinding {
  /**
   * Root of the layout, slot 0 in the implementation class.
   */
  @NonNull
  public final LinearLayout eventDetailsLayout;

  @NonNull
  public final AppTableView listEventDetails;

  /**
   * _localFieldCount is passed to ViewDataBinding; the implementation class passes 0, having no
   * observable fields.
   */
  protected EventdetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout eventDetailsLayout, AppTableView listEventDetails) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eventDetailsLayout = eventDetailsLayout;
    this.listEventDetails = listEventDetails;
  }

  @NonNull
  public static EventdetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only lends layout parameters and the caller attaches the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EventdetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EventdetailBinding>inflateInternal(inflater, R.layout.eventdetail, root, attachToRoot, component);
  }

  @NonNull
  public static EventdetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EventdetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the returned tree is detached.
    return ViewDataBinding.<EventdetailBinding>inflateInternal(inflater, R.layout.eventdetail, null, false, component);
  }

  public static EventdetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EventdetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id makes ViewDataBinding return a binding of this layout, so the cast holds.
    return (EventdetailBinding)bind(component, view, R.layout.eventdetail);
  }
}
