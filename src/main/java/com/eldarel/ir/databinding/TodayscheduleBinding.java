/*
 * Exposes the views of the todayschedule layout as typed final fields and offers static factories
 * that produce the binding. inflate builds a new view tree from R.layout.todayschedule, and bind
 * wraps a tree that is already inflated. Every path ends in ViewDataBinding, which returns the
 * implementation for that layout id. Overloads without a component argument pass DataBindingUtil's
 * default component, so callers normally never supply one.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.tabletsectionbar.TabletSectionBar;

public abstract class TodayscheduleBinding extends ViewDataBinding {
  @NonNull
  public final AppTableView tableViewTodaySchedule;

  @NonNull
  public final TabletSectionBar tabletSectionBar;

  @NonNull
  public final Button todayscheduleButtonDate;

  @NonNull
  public final ImageButton todayscheduleButtonLeft;

  @NonNull
  public final ImageButton todayscheduleButtonRigth;

  /**
   * Subclasses pass in the views they located in the inflated tree, and each reference stays fixed
   * afterwards; _localFieldCount sizes the superclass's table of observed fields.
   */
  protected TodayscheduleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTableView tableViewTodaySchedule, TabletSectionBar tabletSectionBar,
      Button todayscheduleButtonDate, ImageButton todayscheduleButtonLeft,
      ImageButton todayscheduleButtonRigth) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tableViewTodaySchedule = tableViewTodaySchedule;
    this.tabletSectionBar = tabletSectionBar;
    this.todayscheduleButtonDate = todayscheduleButtonDate;
    this.todayscheduleButtonLeft = todayscheduleButtonLeft;
    this.todayscheduleButtonRigth = todayscheduleButtonRigth;
  }

  @NonNull
  public static TodayscheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TodayscheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout parameters for the new tree's top view, and it becomes that view's
    // parent only when attachToRoot is true.
    return ViewDataBinding.<TodayscheduleBinding>inflateInternal(inflater, R.layout.todayschedule, root, attachToRoot, component);
  }

  @NonNull
  public static TodayscheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TodayscheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent container given, the tree comes back detached, and its top view's layout
    // attributes are not resolved against any parent.
    return ViewDataBinding.<TodayscheduleBinding>inflateInternal(inflater, R.layout.todayschedule, null, false, component);
  }

  public static TodayscheduleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TodayscheduleBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the top of a tree inflated from R.layout.todayschedule, because the
    // library's result is cast straight to this type.
    return (TodayscheduleBinding)bind(component, view, R.layout.todayschedule);
  }
}
