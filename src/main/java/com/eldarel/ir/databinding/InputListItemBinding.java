/*
 * Declares the AppInput, the character counter TextView and the info ImageView of the
 * input_list_item layout, plus the static factories that inflate that layout or bind to an
 * existing view. The overloads without a component pass DataBindingUtil's default component to the
 * deprecated ones. Those call ViewDataBinding.inflateInternal or bind with
 * R.layout.input_list_item and cast the result to this type.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.appInput.AppInput;

public abstract class InputListItemBinding extends ViewDataBinding {
  @NonNull
  public final AppInput appInput;

  @NonNull
  public final TextView charactersCounter;

  @NonNull
  public final ImageView ivInfo;

  /**
   * Views are assigned in the parameter order appInput, charactersCounter, ivInfo. They are final,
   * so they are fixed once the subclass constructor passes them in.
   */
  protected InputListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppInput appInput, TextView charactersCounter, ImageView ivInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appInput = appInput;
    this.charactersCounter = charactersCounter;
    this.ivInfo = ivInfo;
  }

  /**
   * Root supplies the layout params. With attachToRoot false the inflated view is returned without
   * being added to root.
   */
  @NonNull
  public static InputListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static InputListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (InputListItemBinding)ViewDataBinding.<InputListItemBinding>inflateInternal(inflater, R.layout.input_list_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static InputListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static InputListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (InputListItemBinding)ViewDataBinding.<InputListItemBinding>inflateInternal(inflater, R.layout.input_list_item, null, false, component);
  }

  /**
   * Binds a view already inflated from input_list_item and casts the result to this type.
   */
  public static InputListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static InputListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (InputListItemBinding)bind(component, view, R.layout.input_list_item);
  }
}
