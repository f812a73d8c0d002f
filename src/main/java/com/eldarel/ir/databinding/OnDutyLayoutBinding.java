/*
 * Typed entry points that inflate the on_duty_layout layout or attach to one already inflated.
 * With no view fields, the type only offers the root and base-class behaviour. The shorter
 * overloads add DataBindingUtil's default component, and the longer ones pass
 * R.layout.on_duty_layout to ViewDataBinding.inflateInternal.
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
 * Typed holder for R.layout.on_duty_layout: the on-duty layout.
 */
public abstract class OnDutyLayoutBinding extends ViewDataBinding {
  /**
   * The observed-field count goes straight to the base; the concrete class here passes 0.
   */
  protected OnDutyLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static OnDutyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default component; when attachToRoot is true the view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnDutyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Forwards the given component unchanged with this layout's id.
    return ViewDataBinding.<OnDutyLayoutBinding>inflateInternal(inflater, R.layout.on_duty_layout, root, attachToRoot, component);
  }

  @NonNull
  public static OnDutyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, no attaching: the caller must place the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnDutyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OnDutyLayoutBinding>inflateInternal(inflater, R.layout.on_duty_layout, null, false, component);
  }

  public static OnDutyLayoutBinding bind(@NonNull View view) {
    // The view must be the root of an inflated on_duty_layout layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OnDutyLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The base binding is cast to this type.
    return (OnDutyLayoutBinding)bind(component, view, R.layout.on_duty_layout);
  }
}
