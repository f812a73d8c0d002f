/*
 * Gives typed access to eleven views of the app_calendar_layout layout. These are action and
 * month-navigation buttons, month and year dropdowns, a year label, a days container, a separator
 * and a RecyclerView. The static inflate and bind methods create or attach a binding for
 * R.layout.app_calendar_layout and return it as this abstract type. A subclass resolves each view
 * by ID and passes them up through the constructor. The views are only exposed here; nothing in
 * this binding sets their properties, so their behavior comes from whoever holds the binding.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.eldarel.ir.R;
import com.eldarel.ui.appbutton.AppButton;
import com.eldarel.ui.appdropdownitem.AppDropdownItem;

public abstract class AppCalendarLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionsContainer;

  @NonNull
  public final AppButton btnNextMonth;

  @NonNull
  public final AppButton btnPrevMonth;

  @NonNull
  public final AppButton btnToday;

  @NonNull
  public final AppButton btnTomorrow;

  @NonNull
  public final RecyclerView calendarRecyclerView;

  @NonNull
  public final LinearLayout daysContainer;

  @NonNull
  public final AppDropdownItem dropdownMonths;

  @NonNull
  public final AppDropdownItem dropdownYears;

  @NonNull
  public final LinearLayout separator;

  @NonNull
  public final TextView yearText;

  protected AppCalendarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionsContainer, AppButton btnNextMonth, AppButton btnPrevMonth,
      AppButton btnToday, AppButton btnTomorrow, RecyclerView calendarRecyclerView,
      LinearLayout daysContainer, AppDropdownItem dropdownMonths, AppDropdownItem dropdownYears,
      LinearLayout separator, TextView yearText) {
    // Parameters follow alphabetical field order, not layout order. The subclass maps array slots
    // into this order; for example, btnNextMonth receives slot 9 and yearText receives slot 8.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionsContainer = actionsContainer;
    this.btnNextMonth = btnNextMonth;
    this.btnPrevMonth = btnPrevMonth;
    this.btnToday = btnToday;
    this.btnTomorrow = btnTomorrow;
    this.calendarRecyclerView = calendarRecyclerView;
    this.daysContainer = daysContainer;
    this.dropdownMonths = dropdownMonths;
    this.dropdownYears = dropdownYears;
    this.separator = separator;
    this.yearText = yearText;
  }

  @NonNull
  public static AppCalendarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppCalendarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the calendar layout is added to root; otherwise root only informs
    // the layout parameters.
    return ViewDataBinding.<AppCalendarLayoutBinding>inflateInternal(inflater, R.layout.app_calendar_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AppCalendarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component, giving a detached root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppCalendarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // hierarchy.
    return ViewDataBinding.<AppCalendarLayoutBinding>inflateInternal(inflater, R.layout.app_calendar_layout, null, false, component);
  }

  public static AppCalendarLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppCalendarLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view. The cast assumes it was inflated from app_calendar_layout.
    return (AppCalendarLayoutBinding)bind(component, view, R.layout.app_calendar_layout);
  }
}
