/*
 * Exposes an AppTabBarView and an AppTableView from the recurrencecontainer layout as typed, final
 * fields. It also gives static helpers to inflate that layout or bind an existing view of it.
 * Every inflate overload funnels into ViewDataBinding.inflateInternal, and every bind overload
 * into ViewDataBinding.bind, always with R.layout.recurrencecontainer. The default component from
 * DataBindingUtil fills in whenever the caller passes none.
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
import com.eldarel.ui.apptabbarview.AppTabBarView;
import com.eldarel.ui.apptableview.AppTableView;

public abstract class RecurrencecontainerBinding extends ViewDataBinding {
  @NonNull
  public final AppTabBarView appTabBarView;

  @NonNull
  public final AppTableView appTableViewRecurrenceContainer;

  /**
   * Keeps the two views a subclass has already found. The references are final and cannot be
   * swapped after construction.
   */
  protected RecurrencecontainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTabBarView appTabBarView, AppTableView appTableViewRecurrenceContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appTabBarView = appTabBarView;
    this.appTableViewRecurrenceContainer = appTableViewRecurrenceContainer;
  }

  @NonNull
  public static RecurrencecontainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  @NonNull
  public static RecurrencecontainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the returned root has no parent until the
    // caller adds it.
    return ViewDataBinding.<RecurrencecontainerBinding>inflateInternal(inflater, R.layout.recurrencecontainer, null, false, component);
  }

  @NonNull
  public static RecurrencecontainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  @NonNull
  public static RecurrencecontainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When given, parent supplies layout parameters; the root joins parent only when
    // attachToParent is true.
    return ViewDataBinding.<RecurrencecontainerBinding>inflateInternal(inflater, R.layout.recurrencecontainer, parent, attachToParent, component);
  }

  public static RecurrencecontainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecurrencecontainerBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout; the cast assumes the resulting binding
    // belongs to this class.
    return (RecurrencecontainerBinding)bind(component, view, R.layout.recurrencecontainer);
  }
}
