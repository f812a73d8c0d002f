/*
 * Typed entry points that inflate the ondutysort layout or attach to one already inflated. It
 * exposes no view fields, only the root and base-class behaviour. The shorter overloads supply
 * DataBindingUtil's default component and forward, and the longer ones hand R.layout.ondutysort to
 * ViewDataBinding.inflateInternal, which returns the concrete binding.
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
 * Typed holder for R.layout.ondutysort: the on-duty sort layout.
 */
public abstract class OndutysortBinding extends ViewDataBinding {
  /**
   * The observed-field count is passed straight to the base.
   */
  protected OndutysortBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static OndutysortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default component; when attachToRoot is true the view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OndutysortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The given component is forwarded unchanged with this layout's id.
    return ViewDataBinding.<OndutysortBinding>inflateInternal(inflater, R.layout.ondutysort, root, attachToRoot, component);
  }

  @NonNull
  public static OndutysortBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller must add the root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OndutysortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OndutysortBinding>inflateInternal(inflater, R.layout.ondutysort, null, false, component);
  }

  public static OndutysortBinding bind(@NonNull View view) {
    // The view must be the root of an inflated ondutysort layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OndutysortBinding bind(@NonNull View view, @Nullable Object component) {
    // The base binding is cast to this type.
    return (OndutysortBinding)bind(component, view, R.layout.ondutysort);
  }
}
