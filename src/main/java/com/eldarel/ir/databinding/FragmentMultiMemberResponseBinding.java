/*
 * Static factories for R.layout.fragment_multi_member_response that inflate the layout or wrap a
 * view already inflated from it. The class exposes no view fields, so the root view is the only
 * one it hands back. Overloads without a component forward with
 * DataBindingUtil.getDefaultComponent(). The others call the library's inflateInternal or bind,
 * which return the concrete class registered for this layout.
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
 * Typed holder for R.layout.fragment_multi_member_response: the multi-member response layout.
 */
public abstract class FragmentMultiMemberResponseBinding extends ViewDataBinding {
  protected FragmentMultiMemberResponseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // Passes the observed field count through; the concrete class passes 0.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentMultiMemberResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot chooses between adding the view to root and only borrowing root's layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMultiMemberResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library uses this layout id to inflate and to find the matching binding class.
    return ViewDataBinding.<FragmentMultiMemberResponseBinding>inflateInternal(inflater, R.layout.fragment_multi_member_response, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMultiMemberResponseBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMultiMemberResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's XML layout params are not applied until the caller adds the view
    // somewhere.
    return ViewDataBinding.<FragmentMultiMemberResponseBinding>inflateInternal(inflater, R.layout.fragment_multi_member_response, null, false, component);
  }

  public static FragmentMultiMemberResponseBinding bind(@NonNull View view) {
    // Uses the default component, consistent with the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMultiMemberResponseBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the view coming from R.layout.fragment_multi_member_response.
    return (FragmentMultiMemberResponseBinding)bind(component, view, R.layout.fragment_multi_member_response);
  }
}
