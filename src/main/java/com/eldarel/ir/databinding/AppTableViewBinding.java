/*
 * Exposes the RecyclerView, SwipeRefreshLayout and message TextView of app_table_view. It also
 * holds three nullable bindable values: a header top padding, a pull-to-refresh switch and an
 * AppTableView reference named header style. The getters return what the subclass's setters
 * stored, or null before any set. Static inflate and bind overloads fill in DataBindingUtil's
 * default component and reach ViewDataBinding with R.layout.app_table_view.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.eldarel.ir.R;
import com.eldarel.ui.apptableview.AppTableView;

public abstract class AppTableViewBinding extends ViewDataBinding {
  /**
   * Comes from slot 2 of the subclass's binding array.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Root of the layout; the subclass passes it from slot 0.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvMessage;

  /**
   * Boxed Float, so null means no padding has been stored yet.
   */
  @Bindable
  protected Float mHeaderTopPadding;

  /**
   * Boxed Boolean, so null is possible and any caller that unboxes it must check first.
   */
  @Bindable
  protected Boolean mEnablePullToRefresh;

  /**
   * Typed as AppTableView itself rather than a style value; the binding keeps the reference it was
   * given.
   */
  @Bindable
  protected AppTableView mHeaderStyle;

  /**
   * The subclass passes the views from slots 2, 0 and 1 in that order.
   */
  protected AppTableViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, TextView tvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvMessage = tvMessage;
  }

  /**
   * The subclass implements this, and setVariable also reaches it with variable id 3.
   */
  public abstract void setHeaderTopPadding(@Nullable Float headerTopPadding);

  @Nullable
  public Float getHeaderTopPadding() {
    return mHeaderTopPadding;
  }

  public abstract void setEnablePullToRefresh(@Nullable Boolean enablePullToRefresh);

  @Nullable
  public Boolean getEnablePullToRefresh() {
    return mEnablePullToRefresh;
  }

  public abstract void setHeaderStyle(@Nullable AppTableView headerStyle);

  @Nullable
  public AppTableView getHeaderStyle() {
    return mHeaderStyle;
  }

  @NonNull
  public static AppTableViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AppTableViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.app_table_view under root. When attachToRoot is false, root only supplies
    // layout params.
    return ViewDataBinding.<AppTableViewBinding>inflateInternal(inflater, R.layout.app_table_view, root, attachToRoot, component);
  }

  @NonNull
  public static AppTableViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AppTableViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the root is detached and its layout params are not resolved against a container.
    return ViewDataBinding.<AppTableViewBinding>inflateInternal(inflater, R.layout.app_table_view, null, false, component);
  }

  public static AppTableViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static AppTableViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of app_table_view; the base-class result is narrowed by the cast.
    return (AppTableViewBinding)bind(component, view, R.layout.app_table_view);
  }
}
