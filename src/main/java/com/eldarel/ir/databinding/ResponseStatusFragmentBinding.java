/*
 * Entry points for creating or attaching a binding for R.layout.response_status_fragment. Inflate
 * overloads pass that layout id to ViewDataBinding.inflateInternal, and bind overloads pass it to
 * the library's bind. The short forms only add DataBindingUtil's default component. The class adds
 * no view fields, so a caller holding it sees only ViewDataBinding's members.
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
 * Typed holder for R.layout.response_status_fragment: the apparatus response status screen; the fragment finds its table by id.
 */
public abstract class ResponseStatusFragmentBinding extends ViewDataBinding {
  protected ResponseStatusFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ResponseStatusFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, which stays null until one is set on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ResponseStatusFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library casts the Object component to DataBindingComponent before inflating.
    return ViewDataBinding.<ResponseStatusFragmentBinding>inflateInternal(inflater, R.layout.response_status_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ResponseStatusFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ResponseStatusFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false: the root is returned detached, with no parent layout
    // params.
    return ViewDataBinding.<ResponseStatusFragmentBinding>inflateInternal(inflater, R.layout.response_status_fragment, null, false, component);
  }

  public static ResponseStatusFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ResponseStatusFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of an inflated response_status_fragment, since the binding is
    // chosen by this layout id.
    return (ResponseStatusFragmentBinding)bind(component, view, R.layout.response_status_fragment);
  }
}
