/*
 * Holds typed references to the separators and list items of the customscheduleedit layout,
 * together with the usual inflate and bind factories. Inflation uses R.layout.customscheduleedit.
 * bind wraps a tree that already exists, and the result is cast to this type. The subclass passes
 * the found views to the protected constructor once, which stores them in the public final fields.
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
import com.eldarel.ui.SingleListItem;

public abstract class CustomscheduleeditBinding extends ViewDataBinding {
  @NonNull
  public final View separator;

  @NonNull
  public final View separatorOne;

  @NonNull
  public final View separatorThree;

  @NonNull
  public final View separatorTwo;

  @NonNull
  public final SingleListItem singleListItemSecondSort;

  @NonNull
  public final SingleListItem singleListItemStarts;

  @NonNull
  public final SingleListItem singleListItemWhiteFirstSort;

  /**
   * The order of these parameters must match the slots that CustomscheduleeditBindingImpl casts
   * from its bindings array.
   */
  protected CustomscheduleeditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View separator, View separatorOne, View separatorThree, View separatorTwo,
      SingleListItem singleListItemSecondSort, SingleListItem singleListItemStarts,
      SingleListItem singleListItemWhiteFirstSort) {
    super(_bindingComponent, _root, _localFieldCount);
    this.separator = separator;
    this.separatorOne = separatorOne;
    this.separatorThree = separatorThree;
    this.separatorTwo = separatorTwo;
    this.singleListItemSecondSort = singleListItemSecondSort;
    this.singleListItemStarts = singleListItemStarts;
    this.singleListItemWhiteFirstSort = singleListItemWhiteFirstSort;
  }

  @NonNull
  public static CustomscheduleeditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the DataBindingUtil default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CustomscheduleeditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root, attaching only when attachToRoot is true.
    return ViewDataBinding.<CustomscheduleeditBinding>inflateInternal(inflater, R.layout.customscheduleedit, root, attachToRoot, component);
  }

  @NonNull
  public static CustomscheduleeditBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the overload that inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CustomscheduleeditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false returns a detached root without container layout params.
    return ViewDataBinding.<CustomscheduleeditBinding>inflateInternal(inflater, R.layout.customscheduleedit, null, false, component);
  }

  public static CustomscheduleeditBinding bind(@NonNull View view) {
    // Binds an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomscheduleeditBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses the binding class the library maps to customscheduleedit, cast to this type.
    return (CustomscheduleeditBinding)bind(component, view, R.layout.customscheduleedit);
  }
}
