/*
 * Base binding for the apparatuslist layout, with no view fields, so callers reach the layout only
 * through getRoot. Every inflate overload ends in inflateInternal with R.layout.apparatuslist, and
 * bind wraps an existing view. ApparatuslistBindingImpl and ApparatuslistBindingSw600dpImpl both
 * extend this class, one for each resource variant of the layout.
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
 * Typed holder for R.layout.apparatuslist: the apparatus list screen; the fragment finds its views by id.
 */
public abstract class ApparatuslistBinding extends ViewDataBinding {
  /**
   * Stores no views; the subclasses pass 0 observable fields.
   */
  protected ApparatuslistBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ApparatuslistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which can be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ApparatuslistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ApparatuslistBinding>inflateInternal(inflater, R.layout.apparatuslist, root, attachToRoot, component);
  }

  @NonNull
  public static ApparatuslistBinding inflate(@NonNull LayoutInflater inflater) {
    // Root stays unattached with no container layout params, so the caller must add it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ApparatuslistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ApparatuslistBinding>inflateInternal(inflater, R.layout.apparatuslist, null, false, component);
  }

  /**
   * Wraps a view already inflated from apparatuslist.
   */
  public static ApparatuslistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ApparatuslistBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast accepts either variant subclass, since both extend this class.
    return (ApparatuslistBinding)bind(component, view, R.layout.apparatuslist);
  }
}
