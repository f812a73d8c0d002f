/*
 * Exposes the single table view of the important updates layout and creates the binding either by
 * inflating R.layout.importantupdates or by wrapping a root that is already inflated. The
 * overloads without a component fill in DataBindingUtil's default component and forward to the
 * deprecated overloads. Those call ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * the layout id.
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

public abstract class ImportantupdatesBinding extends ViewDataBinding {
  @NonNull
  public final AppTableView appTableViewImportantUpdates;

  /**
   * The subclass finds the table view at slot 1 of its binding array and passes it in, and it is
   * stored once here.
   */
  protected ImportantupdatesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTableView appTableViewImportantUpdates) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appTableViewImportantUpdates = appTableViewImportantUpdates;
  }

  @NonNull
  public static ImportantupdatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root and attachToRoot follow LayoutInflater rules: when attachToRoot is false, root only
   * supplies layout params.
   */
  @NonNull
  @Deprecated
  public static ImportantupdatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ImportantupdatesBinding>inflateInternal(inflater, R.layout.importantupdates, root, attachToRoot, component);
  }

  @NonNull
  public static ImportantupdatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ImportantupdatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ImportantupdatesBinding>inflateInternal(inflater, R.layout.importantupdates, null, false, component);
  }

  public static ImportantupdatesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of this layout, and the result is cast to this type.
   */
  @Deprecated
  public static ImportantupdatesBinding bind(@NonNull View view, @Nullable Object component) {
    return (ImportantupdatesBinding)bind(component, view, R.layout.importantupdates);
  }
}
