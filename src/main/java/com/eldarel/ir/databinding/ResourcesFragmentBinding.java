/*
 * Exposes six views of the resources_fragment layout as typed, final fields: a tab bar, two
 * AppTableViews, two LinearLayouts and a TabletSectionBar. It also offers static helpers to
 * inflate the layout or wrap a view already inflated from it. Every inflate overload reaches
 * ViewDataBinding.inflateInternal, and every bind overload reaches ViewDataBinding.bind, with
 * R.layout.resources_fragment. Overloads that take no component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.apptabbarview.AppTabBarView;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.tabletsectionbar.TabletSectionBar;

public abstract class ResourcesFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppTabBarView appTabBarView;

  @NonNull
  public final AppTableView deptList;

  @NonNull
  public final LinearLayout deptResources;

  @NonNull
  public final AppTableView iarList;

  @NonNull
  public final LinearLayout iarResources;

  @NonNull
  public final TabletSectionBar tabletSectionBar;

  /**
   * Receives the six views from a subclass in a fixed parameter order. A subclass that swapped two
   * arguments of the same type, such as deptList and iarList, would still compile but would wire
   * the wrong views.
   */
  protected ResourcesFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTabBarView appTabBarView, AppTableView deptList, LinearLayout deptResources,
      AppTableView iarList, LinearLayout iarResources, TabletSectionBar tabletSectionBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appTabBarView = appTabBarView;
    this.deptList = deptList;
    this.deptResources = deptResources;
    this.iarList = iarList;
    this.iarResources = iarResources;
    this.tabletSectionBar = tabletSectionBar;
  }

  @NonNull
  public static ResourcesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  @NonNull
  public static ResourcesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller must add the returned root
    // view to a hierarchy.
    return ViewDataBinding.<ResourcesFragmentBinding>inflateInternal(inflater, R.layout.resources_fragment, null, false, component);
  }

  @NonNull
  public static ResourcesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  @NonNull
  public static ResourcesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When parent is given, it supplies layout parameters; the root is attached to it only if
    // attachToParent is true.
    return ViewDataBinding.<ResourcesFragmentBinding>inflateInternal(inflater, R.layout.resources_fragment, parent, attachToParent, component);
  }

  public static ResourcesFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ResourcesFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from this layout; the cast assumes the binding returned is of
    // this type.
    return (ResourcesFragmentBinding)bind(component, view, R.layout.resources_fragment);
  }
}
