/*
 * Supplies static factories that either inflate R.layout.fragment_map_settings or attach to a view
 * already inflated from it. The class declares no view fields, so the only view it offers is the
 * one returned by getRoot. Each overload without a component argument delegates to its sibling
 * with DataBindingUtil.getDefaultComponent(). Those siblings call the library's inflateInternal or
 * bind, which pick the concrete subclass.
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
 * Typed holder for R.layout.fragment_map_settings: the map settings page; the fragment builds its rows in code.
 */
public abstract class FragmentMapSettingsBinding extends ViewDataBinding {
  protected FragmentMapSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // The local field count is forwarded untouched; the subclass passes 0, so nothing is observed.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentMapSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated view is added to root; otherwise root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMapSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library uses this layout id both to inflate and to choose the binding class.
    return ViewDataBinding.<FragmentMapSettingsBinding>inflateInternal(inflater, R.layout.fragment_map_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMapSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the overload that inflates with no parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMapSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the XML layout params of the root are not resolved against any
    // container.
    return ViewDataBinding.<FragmentMapSettingsBinding>inflateInternal(inflater, R.layout.fragment_map_settings, null, false, component);
  }

  public static FragmentMapSettingsBinding bind(@NonNull View view) {
    // Uses the default component, so this matches what the inflate overloads would return for the
    // same layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMapSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having come from R.layout.fragment_map_settings.
    return (FragmentMapSettingsBinding)bind(component, view, R.layout.fragment_map_settings);
  }
}
