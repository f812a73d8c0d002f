/*
 * Typed entry points that inflate the ondutylist layout or attach to one already inflated. The
 * type has no view fields, so callers get only the root. Two concrete classes in this package
 * extend it, one for layout and one for layout-sw600dp. The shorter overloads supply
 * DataBindingUtil's default component, and the others pass R.layout.ondutylist to
 * ViewDataBinding.inflateInternal.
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
 * Typed holder for R.layout.ondutylist: the on-duty screen; the fragment finds its views by id.
 */
public abstract class OndutylistBinding extends ViewDataBinding {
  /**
   * Both subclasses pass 0 observed local fields.
   */
  protected OndutylistBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static OndutylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; when attachToRoot is true the view joins root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OndutylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Forwards the supplied component unchanged with this layout's id.
    return ViewDataBinding.<OndutylistBinding>inflateInternal(inflater, R.layout.ondutylist, root, attachToRoot, component);
  }

  @NonNull
  public static OndutylistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching; the caller adds the root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OndutylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OndutylistBinding>inflateInternal(inflater, R.layout.ondutylist, null, false, component);
  }

  public static OndutylistBinding bind(@NonNull View view) {
    // The view must be the root of an inflated ondutylist layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OndutylistBinding bind(@NonNull View view, @Nullable Object component) {
    // The base result is cast to this type.
    return (OndutylistBinding)bind(component, view, R.layout.ondutylist);
  }
}
