/*
 * Exposes the views of the pagergroupsfilter layout, a RecyclerView and three TextViews, as typed,
 * final fields. It also offers static ways to inflate that layout or wrap a view already inflated
 * from it. Every path ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.pagergroupsfilter. Overloads without a component argument fill it with
 * DataBindingUtil.getDefaultComponent().
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.eldarel.ir.R;

public abstract class PagergroupsfilterBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView pagerGroupsList;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  /**
   * Stores views that a subclass has already located. The super call records the component, the
   * root and the count of observed fields.
   */
  protected PagergroupsfilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView pagerGroupsList, TextView tv1, TextView tv2, TextView tv3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pagerGroupsList = pagerGroupsList;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
  }

  @NonNull
  public static PagergroupsfilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  @NonNull
  public static PagergroupsfilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with a null parent and no attaching, so the caller must place the
    // returned root view in a hierarchy.
    return ViewDataBinding.<PagergroupsfilterBinding>inflateInternal(inflater, R.layout.pagergroupsfilter, null, false, component);
  }

  @NonNull
  public static PagergroupsfilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  @NonNull
  public static PagergroupsfilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // A non-null parent supplies layout parameters to the inflated root; the root is attached to
    // that parent only if attachToParent is true.
    return ViewDataBinding.<PagergroupsfilterBinding>inflateInternal(inflater, R.layout.pagergroupsfilter, parent, attachToParent, component);
  }

  public static PagergroupsfilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PagergroupsfilterBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from this layout; the cast assumes the binding found or
    // created for it is of this type.
    return (PagergroupsfilterBinding)bind(component, view, R.layout.pagergroupsfilter);
  }
}
