/*
 * Base binding for R.layout.listagencies that exposes the agencies AppTableView as
 * listViewAgencies, which the subclass passes up from its mapped slot. The static inflate and bind
 * methods give typed access. The overloads without a component use DataBindingUtil's default
 * component and forward to the deprecated overloads, which take it as Object and pass the layout
 * id to ViewDataBinding.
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
 * Binding for R.layout.listagencies: the agencies table, found by its id.
 */
public abstract class ListagenciesBinding extends ViewDataBinding {
  /**
   * Assigned once by the constructor from whatever the subclass passes, which is slot 1 of the
   * mapped array.
   */
  @NonNull
  public final AppTableView listViewAgencies;

  protected ListagenciesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTableView listViewAgencies) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listViewAgencies = listViewAgencies;
  }

  @NonNull
  public static ListagenciesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListagenciesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the table layout is not
    // added to it.
    return ViewDataBinding.<ListagenciesBinding>inflateInternal(inflater, R.layout.listagencies, root, attachToRoot, component);
  }

  @NonNull
  public static ListagenciesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListagenciesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller has to attach the returned root.
    return ViewDataBinding.<ListagenciesBinding>inflateInternal(inflater, R.layout.listagencies, null, false, component);
  }

  public static ListagenciesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListagenciesBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id chooses the binding class to build for view; the cast expects it to be a
    // subtype of ListagenciesBinding.
    return (ListagenciesBinding)bind(component, view, R.layout.listagencies);
  }
}
