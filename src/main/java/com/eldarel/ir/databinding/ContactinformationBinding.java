/*
 * Typed holder for the contactinformation layout that exposes its AppTableView as a public field.
 * Its static entry points either inflate the layout or wrap a view that is already inflated. Every
 * overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.contactinformation, substituting DataBindingUtil.getDefaultComponent() when the caller
 * passes no component. The library's mapper chooses the concrete subclass that actually finds the
 * views.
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

public abstract class ContactinformationBinding extends ViewDataBinding {
  @NonNull
  public final AppTableView tableView;

  protected ContactinformationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTableView tableView) {
    // The local field count passes straight to ViewDataBinding, which sizes its observer
    // bookkeeping from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.tableView = tableView;
  }

  @NonNull
  public static ContactinformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new view is added to root. With false, root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContactinformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells the library which concrete binding to build for the inflated tree.
    return ViewDataBinding.<ContactinformationBinding>inflateInternal(inflater, R.layout.contactinformation, root, attachToRoot, component);
  }

  @NonNull
  public static ContactinformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContactinformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the root's XML layout params have no parent to
    // be resolved against.
    return ViewDataBinding.<ContactinformationBinding>inflateInternal(inflater, R.layout.contactinformation, null, false, component);
  }

  public static ContactinformationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactinformationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from R.layout.contactinformation.
    return (ContactinformationBinding)bind(component, view, R.layout.contactinformation);
  }
}
