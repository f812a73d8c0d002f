/*
 * Gives typed access to the activity_custom_fields layout, whose one exposed view is an
 * AppTableView. Each inflate overload ends in inflateInternal with the same layout id, and bind
 * wraps a view that was already inflated. A concrete subclass such as
 * ActivityCustomFieldsBindingImpl looks up the table in the view tree and passes it to the
 * constructor here.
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

public abstract class ActivityCustomFieldsBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the view whose id is R.id.tableViewCustomFields, so it refers
   * to the same table for the whole life of the binding.
   */
  @NonNull
  public final AppTableView tableViewCustomFields;

  protected ActivityCustomFieldsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTableView tableViewCustomFields) {
    // The subclass passes 0 for the local field count because it observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.tableViewCustomFields = tableViewCustomFields;
  }

  /**
   * Uses the component registered with DataBindingUtil, which is null when none was set.
   */
  @NonNull
  public static ActivityCustomFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCustomFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCustomFieldsBinding>inflateInternal(inflater, R.layout.activity_custom_fields, root, attachToRoot, component);
  }

  /**
   * With no parent, the root is not attached and gets no layout params from a container, so the
   * caller must add getRoot() to a view itself.
   */
  @NonNull
  public static ActivityCustomFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCustomFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCustomFieldsBinding>inflateInternal(inflater, R.layout.activity_custom_fields, null, false, component);
  }

  /**
   * Reuses an existing view inflated from activity_custom_fields instead of inflating a new tree.
   */
  public static ActivityCustomFieldsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCustomFieldsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCustomFieldsBinding)bind(component, view, R.layout.activity_custom_fields);
  }
}
