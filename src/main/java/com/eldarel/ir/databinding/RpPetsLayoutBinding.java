/*
 * Holds typed references to the views of the rp_pets_layout layout: a TabHost with its TabWidget
 * and FrameLayout content, indoor and outdoor LinearLayout and RecyclerView pairs, and one more
 * LinearLayout. The static inflate overloads inflate that layout, while bind wraps a view already
 * inflated from it. Overloads without a component pass DataBindingUtil.getDefaultComponent().
 * Fields are final and set once by the constructor that a concrete subclass calls.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.eldarel.ir.R;

public abstract class RpPetsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout indoorLayout;

  @NonNull
  public final RecyclerView indoorRv;

  @NonNull
  public final LinearLayout outdoorLayout;

  @NonNull
  public final RecyclerView outdoorRv;

  @NonNull
  public final LinearLayout rpWholivesLayout;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final TabHost tabhost;

  @NonNull
  public final TabWidget tabs;

  /**
   * indoorRv and outdoorRv share a type, and so do the three LinearLayouts. A subclass passing
   * them in swapped order still compiles but points fields at the wrong views.
   */
  protected RpPetsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout indoorLayout, RecyclerView indoorRv, LinearLayout outdoorLayout,
      RecyclerView outdoorRv, LinearLayout rpWholivesLayout, FrameLayout tabcontent, TabHost tabhost,
      TabWidget tabs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indoorLayout = indoorLayout;
    this.indoorRv = indoorRv;
    this.outdoorLayout = outdoorLayout;
    this.outdoorRv = outdoorRv;
    this.rpWholivesLayout = rpWholivesLayout;
    this.tabcontent = tabcontent;
    this.tabhost = tabhost;
    this.tabs = tabs;
  }

  @NonNull
  public static RpPetsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, which may be null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RpPetsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only supplies layout parameters and the view is not
    // added to it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.rp_pets_layout, root, attachToRoot, component);
  }

  @NonNull
  public static RpPetsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RpPetsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no layout parameters from a container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.rp_pets_layout, null, false, component);
  }

  public static RpPetsLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RpPetsLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of bind for this layout id is cast to this abstract type.
    return (RpPetsLayoutBinding)bind(component, view, R.layout.rp_pets_layout);
  }
}
