/*
 * Declares the inflate and bind entry points for R.layout.lateral_texts_and_input_vh and exposes
 * no view fields or variables. The overloads without a component fill in DataBindingUtil's default
 * component and forward to the deprecated overloads, which take the component as Object. Those
 * overloads pass the layout id to ViewDataBinding so it builds the binding class that belongs to
 * that layout.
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
 * Typed holder for R.layout.lateral_texts_and_input_vh: the lateral texts and input row; its holders find their views by id.
 */
public abstract class LateralTextsAndInputVhBinding extends ViewDataBinding {
  protected LateralTextsAndInputVhBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters and the inflated view is not
   * added to it.
   */
  @NonNull
  public static LateralTextsAndInputVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LateralTextsAndInputVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LateralTextsAndInputVhBinding>inflateInternal(inflater, R.layout.lateral_texts_and_input_vh, root, attachToRoot, component);
  }

  @NonNull
  public static LateralTextsAndInputVhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LateralTextsAndInputVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the view comes back unattached and without parent layout
    // parameters.
    return ViewDataBinding.<LateralTextsAndInputVhBinding>inflateInternal(inflater, R.layout.lateral_texts_and_input_vh, null, false, component);
  }

  public static LateralTextsAndInputVhBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LateralTextsAndInputVhBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build for view; the cast expects that
    // class to be a subtype of this one.
    return (LateralTextsAndInputVhBinding)bind(component, view, R.layout.lateral_texts_and_input_vh);
  }
}
