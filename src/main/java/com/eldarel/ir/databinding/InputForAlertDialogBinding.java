/*
 * Exposes the single AppInput of the input_for_alert_dialog layout and the static factories that
 * inflate that layout or bind to an existing view. Overloads without a component pass
 * DataBindingUtil's default component to the deprecated ones. Those call
 * ViewDataBinding.inflateInternal or bind with R.layout.input_for_alert_dialog and cast the result
 * to this type.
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
import com.eldarel.ui.appInput.AppInput;

public abstract class InputForAlertDialogBinding extends ViewDataBinding {
  @NonNull
  public final AppInput appInput;

  /**
   * appInput is stored once here and, being final, is never reassigned.
   */
  protected InputForAlertDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppInput appInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appInput = appInput;
  }

  /**
   * Returns the binding rather than the view; the inflated view is reachable through getRoot.
   */
  @NonNull
  public static InputForAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static InputForAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (InputForAlertDialogBinding)ViewDataBinding.<InputForAlertDialogBinding>inflateInternal(inflater, R.layout.input_for_alert_dialog, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, as inflate(inflater, null, false) does.
   */
  @NonNull
  public static InputForAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static InputForAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (InputForAlertDialogBinding)ViewDataBinding.<InputForAlertDialogBinding>inflateInternal(inflater, R.layout.input_for_alert_dialog, null, false, component);
  }

  /**
   * The result is cast to this binding type, so the view must come from the input_for_alert_dialog
   * layout.
   */
  public static InputForAlertDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static InputForAlertDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (InputForAlertDialogBinding)bind(component, view, R.layout.input_for_alert_dialog);
  }
}
