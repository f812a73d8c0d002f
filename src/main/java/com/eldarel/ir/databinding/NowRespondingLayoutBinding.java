/*
 * Binding for the now_responding_layout screen, exposing a tab bar, a mutual-aid list with its
 * container, an auto-refresh label and a frame layout. Static factories inflate
 * R.layout.now_responding_layout or attach to a view of it, all through ViewDataBinding, and the
 * subclass returned fills the final fields through the protected constructor. Callers use these
 * fields instead of looking views up by id.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.apptabbarview.AppTabBarView;
import com.eldarel.ui.apptableview.AppTableView;

public abstract class NowRespondingLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppTabBarView appTabBarView;

  @NonNull
  public final LinearLayout mutualaidlayout;

  @NonNull
  public final TextView nowRespondingAutoRefreshLabel;

  @NonNull
  public final AppTableView nowrespondinglistMutualaid;

  @NonNull
  public final FrameLayout usframelayout;

  /**
   * The parameter order here is the order in which the subclass passes casted slots, so reordering
   * it breaks those casts. Each field is set once.
   */
  protected NowRespondingLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTabBarView appTabBarView, LinearLayout mutualaidlayout, TextView nowRespondingAutoRefreshLabel,
      AppTableView nowrespondinglistMutualaid, FrameLayout usframelayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appTabBarView = appTabBarView;
    this.mutualaidlayout = mutualaidlayout;
    this.nowRespondingAutoRefreshLabel = nowRespondingAutoRefreshLabel;
    this.nowrespondinglistMutualaid = nowrespondinglistMutualaid;
    this.usframelayout = usframelayout;
  }

  @NonNull
  public static NowRespondingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component. root supplies layout parameters, and attachToRoot
    // decides whether the hierarchy is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NowRespondingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload that takes a parent ends here, with the same layout resource.
    return ViewDataBinding.<NowRespondingLayoutBinding>inflateInternal(inflater, R.layout.now_responding_layout, root, attachToRoot, component);
  }

  @NonNull
  public static NowRespondingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NowRespondingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the hierarchy is neither attached nor given container layout parameters.
    return ViewDataBinding.<NowRespondingLayoutBinding>inflateInternal(inflater, R.layout.now_responding_layout, null, false, component);
  }

  public static NowRespondingLayoutBinding bind(@NonNull View view) {
    // Attaches to a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NowRespondingLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from R.layout.now_responding_layout.
    return (NowRespondingLayoutBinding)bind(component, view, R.layout.now_responding_layout);
  }
}
