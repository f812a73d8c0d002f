/*
 * Typed holder for lateral_text_view_and_two_inputs_view that exposes two AppInput fields and
 * three TextView fields. Its static entry points inflate the layout or wrap an existing view.
 * Overloads without a component forward with DataBindingUtil.getDefaultComponent() to the
 * deprecated component-taking forms, which call ViewDataBinding.inflateInternal or bind with
 * R.layout.lateral_text_view_and_two_inputs_view. The concrete subclass supplies the five views to
 * the protected constructor in the order of its parameters.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.eldarel.ui.appInput.AppInput;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

/**
 * Binding for lateral_text_view_and_two_inputs_view. It has no bindable variables; every view is found by its id.
 */
public abstract class LateralTextViewAndTwoInputsViewBinding extends ViewDataBinding {
  @NonNull
  public final AppInput inputViewLateralTextAndTwoInputs;

  @NonNull
  public final AppInput inputViewLateralTextAndTwoInputs2;

  @NonNull
  public final TextView leftTextViewTwoInputs;

  @NonNull
  public final TextView textViewRight1;

  @NonNull
  public final TextView textViewRight2;

  protected LateralTextViewAndTwoInputsViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppInput inputViewLateralTextAndTwoInputs, AppInput inputViewLateralTextAndTwoInputs2, TextView leftTextViewTwoInputs, TextView textViewRight1, TextView textViewRight2) {
    // The local field count is forwarded unchanged to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.inputViewLateralTextAndTwoInputs = inputViewLateralTextAndTwoInputs;
    this.inputViewLateralTextAndTwoInputs2 = inputViewLateralTextAndTwoInputs2;
    this.leftTextViewTwoInputs = leftTextViewTwoInputs;
    this.textViewRight1 = textViewRight1;
    // Assignment follows parameter order, so a subclass passing views out of this order would put
    // a view in the wrong field without a compile error when the types match.
    this.textViewRight2 = textViewRight2;
  }

  @NonNull
  public static LateralTextViewAndTwoInputsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the result is added to root; otherwise root only provides layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LateralTextViewAndTwoInputsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id drives inflation and the choice of concrete binding class.
    return ViewDataBinding.<LateralTextViewAndTwoInputsViewBinding>inflateInternal(inflater, R.layout.lateral_text_view_and_two_inputs_view, root, attachToRoot, component);
  }

  @NonNull
  public static LateralTextViewAndTwoInputsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LateralTextViewAndTwoInputsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's XML layout params are not resolved until the caller adds the view
    // to a container.
    return ViewDataBinding.<LateralTextViewAndTwoInputsViewBinding>inflateInternal(inflater, R.layout.lateral_text_view_and_two_inputs_view, null, false, component);
  }

  public static LateralTextViewAndTwoInputsViewBinding bind(@NonNull View view) {
    // Uses the default component, consistent with the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static LateralTextViewAndTwoInputsViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from
    // R.layout.lateral_text_view_and_two_inputs_view.
    return (LateralTextViewAndTwoInputsViewBinding)bind(component, view, R.layout.lateral_text_view_and_two_inputs_view);
  }
}
