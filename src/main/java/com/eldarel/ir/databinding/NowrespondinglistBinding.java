/*
 * Typed entry points that inflate the nowrespondinglist layout or attach to one already inflated.
 * The type exposes no view fields, so callers get only the root and base-class behaviour. Each
 * inflate overload ends in ViewDataBinding.inflateInternal with R.layout.nowrespondinglist, and
 * the shorter forms first supply DataBindingUtil's default component. Two concrete classes in this
 * package extend it, one for layout and one for layout-sw600dp.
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
 * Typed holder for R.layout.nowrespondinglist: the now-responding screen; the fragment finds its views by id.
 */
public abstract class NowrespondinglistBinding extends ViewDataBinding {
  /**
   * The count of observed local fields; both subclasses pass 0.
   */
  protected NowrespondinglistBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static NowrespondinglistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component; when attachToRoot is true the inflated view is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NowrespondinglistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the given component unchanged with this layout's id to the base inflater.
    return ViewDataBinding.<NowrespondinglistBinding>inflateInternal(inflater, R.layout.nowrespondinglist, root, attachToRoot, component);
  }

  @NonNull
  public static NowrespondinglistBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller must add the returned root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NowrespondinglistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NowrespondinglistBinding>inflateInternal(inflater, R.layout.nowrespondinglist, null, false, component);
  }

  public static NowrespondinglistBinding bind(@NonNull View view) {
    // The view must be the root of an inflated nowrespondinglist layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NowrespondinglistBinding bind(@NonNull View view, @Nullable Object component) {
    // The base returns a general binding, which is cast to this type.
    return (NowrespondinglistBinding)bind(component, view, R.layout.nowrespondinglist);
  }
}
