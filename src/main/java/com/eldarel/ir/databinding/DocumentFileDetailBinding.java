/*
 * Gives typed access to the one AppTableView of the document_file_detail layout. Each static
 * inflate and bind call ends in ViewDataBinding with R.layout.document_file_detail, where the
 * concrete subclass is built and passes the found table to the protected constructor. Calls
 * without a component argument forward with DataBindingUtil.getDefaultComponent().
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

public abstract class DocumentFileDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppTableView tableView;

  /**
   * Stores the table in a final, non-null field, so the table must be resolved before the
   * constructor runs.
   */
  protected DocumentFileDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTableView tableView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tableView = tableView;
  }

  /**
   * With attachToRoot true the new tree is added to root; with false, root is only used for layout
   * parameters.
   */
  @NonNull
  public static DocumentFileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DocumentFileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DocumentFileDetailBinding>inflateInternal(inflater, R.layout.document_file_detail, root, attachToRoot, component);
  }

  /**
   * No parent is used, so the root gets no layout parameters from a container.
   */
  @NonNull
  public static DocumentFileDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DocumentFileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DocumentFileDetailBinding>inflateInternal(inflater, R.layout.document_file_detail, null, false, component);
  }

  /**
   * Expects the root view of an already inflated copy of this layout.
   */
  public static DocumentFileDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DocumentFileDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (DocumentFileDetailBinding)bind(component, view, R.layout.document_file_detail);
  }
}
