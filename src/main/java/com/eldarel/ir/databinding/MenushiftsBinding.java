/*
 * Declares the inflate and bind entry points for R.layout.menushifts and exposes no view fields or
 * variables. The overloads without a component fill in DataBindingUtil's default component and
 * forward to the deprecated overloads, which pass the layout id to ViewDataBinding, and that id
 * decides which concrete binding class is built.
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
 * Typed holder for R.layout.menushifts: the shifts menu; the fragment finds its table by id.
 */
public abstract class MenushiftsBinding extends ViewDataBinding {
  /**
   * Only subclasses call this constructor; it passes the component, the root and the local field
   * count up unchanged.
   */
  protected MenushiftsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static MenushiftsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MenushiftsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the inflated menu is
    // not added to it.
    return ViewDataBinding.<MenushiftsBinding>inflateInternal(inflater, R.layout.menushifts, root, attachToRoot, component);
  }

  @NonNull
  public static MenushiftsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MenushiftsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and false, the view is returned unattached and without parent layout
    // parameters.
    return ViewDataBinding.<MenushiftsBinding>inflateInternal(inflater, R.layout.menushifts, null, false, component);
  }

  public static MenushiftsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MenushiftsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to come from menushifts, because that layout id selects the binding
    // class.
    return (MenushiftsBinding)bind(component, view, R.layout.menushifts);
  }
}
