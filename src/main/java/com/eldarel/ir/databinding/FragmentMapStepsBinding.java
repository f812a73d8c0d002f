/*
 * Entry points for R.layout.fragment_map_steps. Each one inflates the layout or attaches to an
 * existing view and returns a binding with no view fields. The overloads without a component
 * forward with DataBindingUtil.getDefaultComponent(). The component-taking ones call
 * ViewDataBinding.inflateInternal or bind, which pick the concrete class from the layout id.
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
 * Typed holder for R.layout.fragment_map_steps: the route steps page; the fragment finds its table by id.
 */
public abstract class FragmentMapStepsBinding extends ViewDataBinding {
  protected FragmentMapStepsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // Forwards the count of observed fields; the concrete class passes 0.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentMapStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the result is added to root or root only lends layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMapStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks both the XML to inflate and the binding class the library returns.
    return ViewDataBinding.<FragmentMapStepsBinding>inflateInternal(inflater, R.layout.fragment_map_steps, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMapStepsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMapStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the root's layout params unresolved until the caller adds the view to a
    // container.
    return ViewDataBinding.<FragmentMapStepsBinding>inflateInternal(inflater, R.layout.fragment_map_steps, null, false, component);
  }

  public static FragmentMapStepsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMapStepsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from R.layout.fragment_map_steps.
    return (FragmentMapStepsBinding)bind(component, view, R.layout.fragment_map_steps);
  }
}
