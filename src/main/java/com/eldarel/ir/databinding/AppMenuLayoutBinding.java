/*
 * Holds the four app_menu_layout views that callers use: a bottom AppButton, a close image, a
 * title text and a RecyclerView. It also holds the static inflate and bind entry points for that
 * layout. Overloads without a component pass DataBindingUtil's default component on, and the
 * overloads that take a component call ViewDataBinding with R.layout.app_menu_layout. The root
 * LinearLayout is kept only by the subclass.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.eldarel.ir.R;
import com.eldarel.ui.appbutton.AppButton;

public abstract class AppMenuLayoutBinding extends ViewDataBinding {
  /**
   * Custom button whose style the subclass sets to AppButtonStyle.DARK on a binding pass that
   * follows invalidateAll.
   */
  @NonNull
  public final AppButton bottomButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView menuTitle;

  /**
   * Exposed as is; nothing here sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView tableView;

  /**
   * Receives the views in field order; the subclass picks them out of its slot array.
   */
  protected AppMenuLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppButton bottomButton, ImageView closeButton, TextView menuTitle, RecyclerView tableView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomButton = bottomButton;
    this.closeButton = closeButton;
    this.menuTitle = menuTitle;
    this.tableView = tableView;
  }

  @NonNull
  public static AppMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AppMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.app_menu_layout under root. When attachToRoot is false, root only supplies
    // layout params.
    return ViewDataBinding.<AppMenuLayoutBinding>inflateInternal(inflater, R.layout.app_menu_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AppMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AppMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout root is created detached.
    return ViewDataBinding.<AppMenuLayoutBinding>inflateInternal(inflater, R.layout.app_menu_layout, null, false, component);
  }

  public static AppMenuLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static AppMenuLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of app_menu_layout; the base-class result is narrowed by the cast.
    return (AppMenuLayoutBinding)bind(component, view, R.layout.app_menu_layout);
  }
}
