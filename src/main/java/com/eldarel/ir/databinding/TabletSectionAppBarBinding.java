/*
 * Base binding for the tablet section app bar layout, holding its RelativeLayout, left and right
 * button rows, separator view and title TextView. A subclass passes those views to the
 * constructor. The static inflate and bind methods create or attach an instance for
 * R.layout.tablet_section_app_bar, and the shorter overloads pass DataBindingUtil's default
 * component.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public abstract class TabletSectionAppBarBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final LinearLayout leftButtonsLayout;

  @NonNull
  public final LinearLayout rightButtonsLayout;

  /**
   * Typed as a plain View, so only View methods such as visibility are available on it.
   */
  @NonNull
  public final View tabletSectionBarSeparator;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments follow the field order, from layout to tvTitle. leftButtonsLayout and
   * rightButtonsLayout share the LinearLayout type, so swapping them would still compile.
   */
  protected TabletSectionAppBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout layout, LinearLayout leftButtonsLayout, LinearLayout rightButtonsLayout,
      View tabletSectionBarSeparator, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
    this.leftButtonsLayout = leftButtonsLayout;
    this.rightButtonsLayout = rightButtonsLayout;
    this.tabletSectionBarSeparator = tabletSectionBarSeparator;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static TabletSectionAppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabletSectionAppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TabletSectionAppBarBinding>inflateInternal(inflater, R.layout.tablet_section_app_bar, root, attachToRoot, component);
  }

  @NonNull
  public static TabletSectionAppBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabletSectionAppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the caller must add the returned root to a
    // container.
    return ViewDataBinding.<TabletSectionAppBarBinding>inflateInternal(inflater, R.layout.tablet_section_app_bar, null, false, component);
  }

  public static TabletSectionAppBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TabletSectionAppBarBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a tablet_section_app_bar tree.
    return (TabletSectionAppBarBinding)bind(component, view, R.layout.tablet_section_app_bar);
  }
}
