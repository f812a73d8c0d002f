/*
 * Entry points for creating or attaching a binding for R.layout.outbound_message_detail. Each
 * inflate overload funnels into ViewDataBinding.inflateInternal with that layout id, and each bind
 * overload into the library's bind for the same id. The shorter overloads only add
 * DataBindingUtil's default component. The class declares no view fields, so callers get nothing
 * beyond what ViewDataBinding offers.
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
 * The outbound_message_detail layout: sender, recipients, date, text and attachments, found by id.
 */
public abstract class OutboundMessageDetailBinding extends ViewDataBinding {

  protected OutboundMessageDetailBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static OutboundMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component stays null until DataBindingUtil.setDefaultComponent is called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OutboundMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root; otherwise root, if given,
    // only supplies layout params.
    return ViewDataBinding.<OutboundMessageDetailBinding>inflateInternal(inflater, R.layout.outbound_message_detail, root, attachToRoot, component);
  }

  @NonNull
  public static OutboundMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OutboundMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false: the root comes back detached and without parent layout
    // params.
    return ViewDataBinding.<OutboundMessageDetailBinding>inflateInternal(inflater, R.layout.outbound_message_detail, null, false, component);
  }

  public static OutboundMessageDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OutboundMessageDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding class is chosen from the layout id passed here, so the view should be the root
    // of an inflated outbound_message_detail.
    return (OutboundMessageDetailBinding)bind(component, view, R.layout.outbound_message_detail);
  }
}
