/*
 * Holds typed references to the views of the customschedule layout, including the root
 * LinearLayout, and exposes factories that build or attach such a binding. The inflate overloads
 * create the view tree from R.layout.customschedule. The bind overloads wrap a tree that already
 * exists. Every path ends in a ViewDataBinding helper, and the concrete subclass fills the public
 * final fields through the protected constructor, which assigns them once.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.tabletsectionbar.TabletSectionBar;
import com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton;

public abstract class CustomscheduleBinding extends ViewDataBinding {
  @NonNull
  public final TabletSectionBarImageButton customScheduleBarImageButton;

  @NonNull
  public final LinearLayout customScheduleLayout;

  @NonNull
  public final Button customscheduleButtonDate;

  @NonNull
  public final ImageButton customscheduleButtonLeft;

  @NonNull
  public final ImageButton customscheduleButtonRigth;

  @NonNull
  public final AppTableView tableViewCustomSchedule;

  @NonNull
  public final TabletSectionBar tabletSectionBarCustomSchedule;

  /**
   * Parameters arrive in a fixed order, and CustomscheduleBindingImpl casts each one from a
   * specific slot of its bindings array. customScheduleLayout receives slot 0, the root view
   * itself.
   */
  protected CustomscheduleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabletSectionBarImageButton customScheduleBarImageButton, LinearLayout customScheduleLayout,
      Button customscheduleButtonDate, ImageButton customscheduleButtonLeft,
      ImageButton customscheduleButtonRigth, AppTableView tableViewCustomSchedule,
      TabletSectionBar tabletSectionBarCustomSchedule) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customScheduleBarImageButton = customScheduleBarImageButton;
    this.customScheduleLayout = customScheduleLayout;
    this.customscheduleButtonDate = customscheduleButtonDate;
    this.customscheduleButtonLeft = customscheduleButtonLeft;
    this.customscheduleButtonRigth = customscheduleButtonRigth;
    this.tableViewCustomSchedule = tableViewCustomSchedule;
    this.tabletSectionBarCustomSchedule = tabletSectionBarCustomSchedule;
  }

  @NonNull
  public static CustomscheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the DataBindingUtil default component, so callers need no component of their own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CustomscheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates customschedule under root, attaching only when attachToRoot is true. The returned
    // binding owns the new views.
    return ViewDataBinding.<CustomscheduleBinding>inflateInternal(inflater, R.layout.customschedule, root, attachToRoot, component);
  }

  @NonNull
  public static CustomscheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the component overload, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CustomscheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false yields a detached root without container layout
    // params.
    return ViewDataBinding.<CustomscheduleBinding>inflateInternal(inflater, R.layout.customschedule, null, false, component);
  }

  public static CustomscheduleBinding bind(@NonNull View view) {
    // Binds an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomscheduleBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding class chosen for the layout id is resolved by the library and cast to this type.
    return (CustomscheduleBinding)bind(component, view, R.layout.customschedule);
  }
}
