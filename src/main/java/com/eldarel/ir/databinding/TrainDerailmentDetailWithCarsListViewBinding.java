/*
 * Gives typed access to the train_derailment_detail_with_cars_list_view layout, whose single
 * exposed view is the LinearLayout field named layout. The inflate overloads build the tree from
 * that layout resource, and bind wraps a tree that already exists. Each one defers to
 * ViewDataBinding, passing either a supplied component or DataBindingUtil's default.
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

public abstract class TrainDerailmentDetailWithCarsListViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layout;

  /**
   * The subclass passes in the LinearLayout it found in the inflated tree, and the reference never
   * changes after this.
   */
  protected TrainDerailmentDetailWithCarsListViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout layout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
  }

  @NonNull
  public static TrainDerailmentDetailWithCarsListViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TrainDerailmentDetailWithCarsListViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // root supplies the layout parameters for the new tree's top view, and it becomes that view's
    // parent only when attachToRoot is true.
    return ViewDataBinding.<TrainDerailmentDetailWithCarsListViewBinding>inflateInternal(inflater, R.layout.train_derailment_detail_with_cars_list_view, root, attachToRoot, component);
  }

  @NonNull
  public static TrainDerailmentDetailWithCarsListViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TrainDerailmentDetailWithCarsListViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing null and false returns the tree detached from any container.
    return ViewDataBinding.<TrainDerailmentDetailWithCarsListViewBinding>inflateInternal(inflater, R.layout.train_derailment_detail_with_cars_list_view, null, false, component);
  }

  public static TrainDerailmentDetailWithCarsListViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TrainDerailmentDetailWithCarsListViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the top of a tree inflated from this layout, because the library's result
    // is cast directly to this type.
    return (TrainDerailmentDetailWithCarsListViewBinding)bind(component, view, R.layout.train_derailment_detail_with_cars_list_view);
  }
}
