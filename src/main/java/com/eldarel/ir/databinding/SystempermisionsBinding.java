/*
 * Base binding for the systempermisions layout that exposes its AppTableView. The inflate
 * overloads build a new view tree, with or without a parent, while bind wraps a tree that already
 * exists. The shorter overloads pass DataBindingUtil's default component to the longer ones.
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
import com.eldarel.ui.apptableview.AppTableView;

public abstract class SystempermisionsBinding extends ViewDataBinding {
  @NonNull
  public final AppTableView tableView;

  protected SystempermisionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTableView tableView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tableView = tableView;
  }

  @NonNull
  public static SystempermisionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SystempermisionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the caller adds the
    // returned binding's root view itself.
    return ViewDataBinding.<SystempermisionsBinding>inflateInternal(inflater, R.layout.systempermisions, root, attachToRoot, component);
  }

  @NonNull
  public static SystempermisionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SystempermisionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no layout parameters from a container.
    return ViewDataBinding.<SystempermisionsBinding>inflateInternal(inflater, R.layout.systempermisions, null, false, component);
  }

  public static SystempermisionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SystempermisionsBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root of a view tree inflated from systempermisions, and casts the result to this
    // type.
    return (SystempermisionsBinding)bind(component, view, R.layout.systempermisions);
  }
}
