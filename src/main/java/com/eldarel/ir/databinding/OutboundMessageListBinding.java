/*
 * Entry points for creating or attaching a binding for R.layout.outbound_message_list. Inflate
 * overloads go through ViewDataBinding.inflateInternal with that id, and bind overloads go through
 * the library's bind. This type has two concrete subclasses, a default one and a tablet (sw600dp)
 * one. Because the base declares no view fields, callers reach neither variant's views through it.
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
 * The outbound_message_list layout: the messages table and, on tablets, the section bar; both are found by id.
 */
public abstract class OutboundMessageListBinding extends ViewDataBinding {

  protected OutboundMessageListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static OutboundMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which stays null until one is set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OutboundMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library casts the Object component to DataBindingComponent; the subclass returned
    // depends on which layout variant was inflated.
    return ViewDataBinding.<OutboundMessageListBinding>inflateInternal(inflater, R.layout.outbound_message_list, root, attachToRoot, component);
  }

  @NonNull
  public static OutboundMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OutboundMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parent null and attachToRoot false, so the root is returned detached.
    return ViewDataBinding.<OutboundMessageListBinding>inflateInternal(inflater, R.layout.outbound_message_list, null, false, component);
  }

  public static OutboundMessageListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OutboundMessageListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of an inflated outbound_message_list, since the binding is
    // looked up by this layout id.
    return (OutboundMessageListBinding)bind(component, view, R.layout.outbound_message_list);
  }
}
