/*
 * Entry points for creating or attaching a binding for R.layout.respond_now. Each inflate overload
 * ends in ViewDataBinding.inflateInternal with that layout id, and each bind overload ends in the
 * library's bind for the same id. The overloads without a component supply DataBindingUtil's
 * default one. No view fields are declared, so only ViewDataBinding's own members are reachable.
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
 * Typed holder for R.layout.respond_now: the respond bar: map and dashboard buttons, the agency phone and the respond button; the fragment finds them by id.
 */
public abstract class RespondNowBinding extends ViewDataBinding {
  protected RespondNowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static RespondNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null until DataBindingUtil.setDefaultComponent is called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RespondNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the layout joins root; otherwise root, when given, only lends layout
    // params.
    return ViewDataBinding.<RespondNowBinding>inflateInternal(inflater, R.layout.respond_now, root, attachToRoot, component);
  }

  @NonNull
  public static RespondNowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RespondNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parent null and attachToRoot false, so the inflated root is returned detached.
    return ViewDataBinding.<RespondNowBinding>inflateInternal(inflater, R.layout.respond_now, null, false, component);
  }

  public static RespondNowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RespondNowBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is looked up by this layout id, so the view should be the root of an inflated
    // respond_now.
    return (RespondNowBinding)bind(component, view, R.layout.respond_now);
  }
}
