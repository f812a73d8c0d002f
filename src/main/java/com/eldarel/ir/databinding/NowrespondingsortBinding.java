/*
 * Typed entry points that inflate the nowrespondingsort layout or attach to one already inflated.
 * It exposes no view fields, so callers get the root and base-class behaviour only. The shorter
 * overloads supply DataBindingUtil's default component and forward, and the longer ones hand
 * R.layout.nowrespondingsort to ViewDataBinding.inflateInternal, which builds the concrete
 * binding.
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
 * Typed holder for R.layout.nowrespondingsort: the now-responding sort layout.
 */
public abstract class NowrespondingsortBinding extends ViewDataBinding {
  /**
   * Passes the observed-field count through; the concrete class in this package passes 0.
   */
  protected NowrespondingsortBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static NowrespondingsortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; when attachToRoot is true the inflated view becomes a child of
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NowrespondingsortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The supplied component is forwarded unchanged with this layout's id.
    return ViewDataBinding.<NowrespondingsortBinding>inflateInternal(inflater, R.layout.nowrespondingsort, root, attachToRoot, component);
  }

  @NonNull
  public static NowrespondingsortBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller adds the root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NowrespondingsortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NowrespondingsortBinding>inflateInternal(inflater, R.layout.nowrespondingsort, null, false, component);
  }

  public static NowrespondingsortBinding bind(@NonNull View view) {
    // The view must be the root of an inflated nowrespondingsort layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NowrespondingsortBinding bind(@NonNull View view, @Nullable Object component) {
    // The base result is cast to this type.
    return (NowrespondingsortBinding)bind(component, view, R.layout.nowrespondingsort);
  }
}
