/*
 * Base binding for rp_wholives_layout that exposes three views as public final fields: a tab bar,
 * a table and a LinearLayout. Being abstract, it is created through a subclass that passes the
 * found views to the protected constructor. The static inflate and bind overloads route through
 * ViewDataBinding with this layout id and return that instance typed as this class. Callers then
 * reach the views directly through the fields.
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

/**
 * Base type for the rp_wholives_layout layout: a table above a tab bar, in a vertical root.
 */
public abstract class RpWholivesLayoutBinding extends ViewDataBinding {
  /**
   * Set once in the constructor and never reassigned; the NonNull annotation says callers need not
   * check it.
   */
  @NonNull
  public final AppTabBarView rpTabBarView;

  @NonNull
  public final AppTableView rpTableView;

  @NonNull
  public final LinearLayout rpWholivesLayout;

  /**
   * Stores the three views exactly as passed; _localFieldCount goes to ViewDataBinding, which
   * sizes its observable-field listeners by it.
   */
  protected RpWholivesLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTabBarView rpTabBarView, AppTableView rpTableView, LinearLayout rpWholivesLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rpTabBarView = rpTabBarView;
    this.rpTableView = rpTableView;
    this.rpWholivesLayout = rpWholivesLayout;
  }

  @NonNull
  public static RpWholivesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null until DataBindingUtil.setDefaultComponent is called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RpWholivesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library casts the Object component to DataBindingComponent; with attachToRoot true the
    // layout is added to root.
    return ViewDataBinding.<RpWholivesLayoutBinding>inflateInternal(inflater, R.layout.rp_wholives_layout, root, attachToRoot, component);
  }

  @NonNull
  public static RpWholivesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RpWholivesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parent null and attachToRoot false, so the root comes back detached.
    return ViewDataBinding.<RpWholivesLayoutBinding>inflateInternal(inflater, R.layout.rp_wholives_layout, null, false, component);
  }

  public static RpWholivesLayoutBinding bind(@NonNull View view) {
    // Uses the default component from DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RpWholivesLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated rp_wholives_layout for the cast to hold.
    return (RpWholivesLayoutBinding)bind(component, view, R.layout.rp_wholives_layout);
  }
}
