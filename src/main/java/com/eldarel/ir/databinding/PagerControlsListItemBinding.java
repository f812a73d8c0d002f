/*
 * Exposes the views of the pager_controls_list_item layout as typed, final fields and offers
 * static ways to inflate that layout or wrap a view already inflated from it. Each inflate
 * overload ends in ViewDataBinding.inflateInternal, and each bind overload ends in
 * ViewDataBinding.bind, always with R.layout.pager_controls_list_item. A subclass finds the views
 * and hands them to the protected constructor. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public abstract class PagerControlsListItemBinding extends ViewDataBinding {
  @NonNull
  public final Button btnFirstPage;

  @NonNull
  public final Button btnLastPage;

  @NonNull
  public final Button btnLeftPage;

  @NonNull
  public final Button btnRightPage;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView tvPageCounter;

  /**
   * Receives views that a subclass has already located. Because the fields are final, each
   * reference stays fixed for the life of the binding.
   */
  protected PagerControlsListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnFirstPage, Button btnLastPage, Button btnLeftPage, Button btnRightPage,
      RelativeLayout layout, TextView tvPageCounter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFirstPage = btnFirstPage;
    this.btnLastPage = btnLastPage;
    this.btnLeftPage = btnLeftPage;
    this.btnRightPage = btnRightPage;
    this.layout = layout;
    this.tvPageCounter = tvPageCounter;
  }

  @NonNull
  public static PagerControlsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  @NonNull
  public static PagerControlsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToParent false inflates the layout detached, so the caller must add
    // the returned binding's root view to a hierarchy itself.
    return ViewDataBinding.<PagerControlsListItemBinding>inflateInternal(inflater, R.layout.pager_controls_list_item, null, false, component);
  }

  @NonNull
  public static PagerControlsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  @NonNull
  public static PagerControlsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // A non-null parent supplies layout parameters to the inflated root; the root is added to that
    // parent only when attachToParent is true.
    return ViewDataBinding.<PagerControlsListItemBinding>inflateInternal(inflater, R.layout.pager_controls_list_item, parent, attachToParent, component);
  }

  public static PagerControlsListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PagerControlsListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout instead of inflating a new one; the cast
    // assumes the returned binding is of this type.
    return (PagerControlsListItemBinding)bind(component, view, R.layout.pager_controls_list_item);
  }
}
