/*
 * Declares only the inflate and bind entry points for R.layout.members_list and exposes no view
 * fields and no variables. The overloads without a component use DataBindingUtil's default
 * component and forward to the deprecated overloads, which take it as Object and hand the layout
 * id to ViewDataBinding, which builds the matching binding class.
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
 * The members_list layout: limit message, people/groups tabs, agency dropdown, search, select-all and the members table, found by id.
 */
public abstract class MembersListBinding extends ViewDataBinding {

  protected MembersListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static MembersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MembersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the inflated list is
    // not added to it.
    return ViewDataBinding.<MembersListBinding>inflateInternal(inflater, R.layout.members_list, root, attachToRoot, component);
  }

  @NonNull
  public static MembersListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MembersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned view is detached until the caller adds it.
    return ViewDataBinding.<MembersListBinding>inflateInternal(inflater, R.layout.members_list, null, false, component);
  }

  public static MembersListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MembersListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to come from members_list, because that layout id selects the binding
    // class.
    return (MembersListBinding)bind(component, view, R.layout.members_list);
  }
}
