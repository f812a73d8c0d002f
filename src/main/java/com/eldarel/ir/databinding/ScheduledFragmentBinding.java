/*
 * Entry points for creating or attaching a binding for R.layout.scheduled_fragment. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with that id, and every bind overload ends in
 * the library's bind. The shorter overloads only add DataBindingUtil's default component. No view
 * fields are declared, so a caller gets only what ViewDataBinding itself provides.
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
 * The scheduled_fragment layout: the displayed-days label and the scheduled messages table, found by id.
 */
public abstract class ScheduledFragmentBinding extends ViewDataBinding {

  protected ScheduledFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ScheduledFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null until one is set on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScheduledFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root; otherwise root only lends
    // layout params.
    return ViewDataBinding.<ScheduledFragmentBinding>inflateInternal(inflater, R.layout.scheduled_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ScheduledFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScheduledFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parent null and attachToRoot false, so the inflated root is returned detached.
    return ViewDataBinding.<ScheduledFragmentBinding>inflateInternal(inflater, R.layout.scheduled_fragment, null, false, component);
  }

  public static ScheduledFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScheduledFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is looked up by this layout id, so the view should be the root of an inflated
    // scheduled_fragment.
    return (ScheduledFragmentBinding)bind(component, view, R.layout.scheduled_fragment);
  }
}
