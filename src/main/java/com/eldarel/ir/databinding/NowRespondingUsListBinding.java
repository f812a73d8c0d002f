/*
 * Binding for the now_responding_us_list layout, exposing the list and its surrounding frame
 * layout plus static factories that inflate R.layout.now_responding_us_list or attach to an
 * existing view of it. Every factory goes through ViewDataBinding, and the subclass returned there
 * fills both final fields through the protected constructor.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.apptableview.AppTableView;

public abstract class NowRespondingUsListBinding extends ViewDataBinding {
  @NonNull
  public final AppTableView nowrespondinglistUs;

  @NonNull
  public final FrameLayout uslayoutList;

  /**
   * Stores the list and its frame once; their order here must match the order the subclass passes
   * them.
   */
  protected NowRespondingUsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTableView nowrespondinglistUs, FrameLayout uslayoutList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nowrespondinglistUs = nowrespondinglistUs;
    this.uslayoutList = uslayoutList;
  }

  @NonNull
  public static NowRespondingUsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. attachToRoot decides whether the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NowRespondingUsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload that takes a parent ends here, with this layout resource.
    return ViewDataBinding.<NowRespondingUsListBinding>inflateInternal(inflater, R.layout.now_responding_us_list, root, attachToRoot, component);
  }

  @NonNull
  public static NowRespondingUsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NowRespondingUsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the caller gets an unattached hierarchy and must add getRoot() itself.
    return ViewDataBinding.<NowRespondingUsListBinding>inflateInternal(inflater, R.layout.now_responding_us_list, null, false, component);
  }

  public static NowRespondingUsListBinding bind(@NonNull View view) {
    // Wraps a view inflated elsewhere from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NowRespondingUsListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the base result and holds only for a view from
    // R.layout.now_responding_us_list.
    return (NowRespondingUsListBinding)bind(component, view, R.layout.now_responding_us_list);
  }
}
