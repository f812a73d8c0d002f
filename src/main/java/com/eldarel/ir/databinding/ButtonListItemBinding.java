package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.eldarel.ui.appbutton.AppButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

/**
 * Binding for button_list_item. It has no bindable variables; every view is found by its id.
 */
public abstract class ButtonListItemBinding extends ViewDataBinding {
  @NonNull
  public final AppButton btnItem;

  @NonNull
  public final RelativeLayout layout;

  protected ButtonListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppButton btnItem, RelativeLayout layout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnItem = btnItem;
    this.layout = layout;
  }

  @NonNull
  public static ButtonListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ButtonListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ButtonListItemBinding>inflateInternal(inflater, R.layout.button_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static ButtonListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ButtonListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ButtonListItemBinding>inflateInternal(inflater, R.layout.button_list_item, null, false, component);
  }

  public static ButtonListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ButtonListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ButtonListItemBinding)bind(component, view, R.layout.button_list_item);
  }
}
