/*
 * Gives typed access to the views of the secret_search layout. The inflate overloads create that
 * layout and its binding in one step, and bind attaches a binding to a view that is already
 * inflated. Each overload without a component passes DataBindingUtil's default component to the
 * deprecated overload that takes one, so all paths end in the ViewDataBinding library calls with
 * R.layout.secret_search.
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

/**
 * Binds the secret list search screen: one table view.
 */
public abstract class SecretSearchBinding extends ViewDataBinding {
  @NonNull
  public final AppTableView tableViewSecretSearch;

  protected SecretSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTableView tableViewSecretSearch) {
    // _localFieldCount is the number of observable fields that the concrete binding watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.tableViewSecretSearch = tableViewSecretSearch;
  }

  @NonNull
  public static SecretSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  @NonNull
  public static SecretSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the root is returned unattached, with no layout params taken
    // from a parent.
    return ViewDataBinding.<SecretSearchBinding>inflateInternal(inflater, R.layout.secret_search, null, false, component);
  }

  @NonNull
  public static SecretSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  @NonNull
  public static SecretSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When attachToParent is true, the inflated root is added to parent before the binding is
    // returned.
    return ViewDataBinding.<SecretSearchBinding>inflateInternal(inflater, R.layout.secret_search, parent, attachToParent, component);
  }

  public static SecretSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SecretSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for the view, and the result is cast
    // to this type.
    return (SecretSearchBinding)bind(component, view, R.layout.secret_search);
  }
}
